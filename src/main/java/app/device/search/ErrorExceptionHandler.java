package app.device.search;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import java.util.concurrent.CancellationException;

import app.error.AppException;
import app.error.RequestHelperKt;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler for SearchFragment jobs. Both indexes log and report the same way
 * and differ only in the last argument of the UI task.
 */
public final class ErrorExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int index;

    public final SearchFragment fragment;

    public ErrorExceptionHandler(SearchFragment searchFragment, int i) {
        super(CoroutineExceptionHandler.Key);
        this.index = i;
        this.fragment = searchFragment;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable th) {
        switch (this.index) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");
                // Cancellation, whether direct or as the cause, is a normal end of a job and is
                // neither logged nor shown.
                if ((th instanceof CancellationException) || (th.getCause() instanceof CancellationException)) {
                    return;
                }
                // Stack traces are printed only when output logging is on. The error line below is
                // always written.
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    th.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(th);
                StringBuilder sbC = new StringBuilder("runTry error:");
                sbC.append(th.getMessage()).append("  from=");
                String str = appException.source;
                // A missing source is logged as an empty string, so the line ends with "from="
                // instead of "from=null".
                if (str == null) {
                    str = "";
                }
                Log.e("ErrorCoroutineExceptionHandler", sbC.append(str).toString());
                // The handler may be called off the main thread, so the follow-up that touches the
                // fragment is posted to the UI thread.
                ThreadUtils.runOnUiThread(() -> this.fragment.onSearchFailed(appException.getMessage()));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");
                if ((th instanceof CancellationException) || (th.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    th.printStackTrace();
                }
                AppException appException2 = RequestHelperKt.toAppException(th);
                StringBuilder sbC2 = new StringBuilder("runTry error:");
                sbC2.append(th.getMessage()).append("  from=");
                String str2 = appException2.source;
                if (str2 == null) {
                    str2 = "";
                }
                Log.e("ErrorCoroutineExceptionHandler", sbC2.append(str2).toString());
                ThreadUtils.runOnUiThread(() -> this.fragment.onSearchFailed(appException2.getMessage()));
        }
    }
}
