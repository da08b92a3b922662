/*
 * Handles failures of search coroutines by logging them and reporting them to the SearchFragment.
 * Both index branches run the same steps. Cancellations, whether thrown directly or as a cause,
 * are ignored. Otherwise the stack trace is printed when output logging is on, the exception is
 * converted by toAppException, and an error line with its message and source is logged. The
 * converted message is then posted to the fragment's onSearchFailed on the UI thread.
 */
package app.device.search;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import java.util.concurrent.CancellationException;

import app.error.AppException;
import app.error.RequestHelperKt;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Selects the switch branch, but both branches behave the same. The search click listener
     * passes 1.
     */
    public final int index;

    public final SearchFragment fragment;

    public ErrorExceptionHandler(SearchFragment searchFragment, int index) {
        // Registering under CoroutineExceptionHandler.Key is what lets coroutine machinery find
        // this element in a context and route uncaught exceptions to it.
        super(CoroutineExceptionHandler.Key);
        this.index = index;
        this.fragment = searchFragment;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        switch (this.index) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                // Cancellation counts as a normal stop, so the user never sees a failure when the
                // search job is cancelled.
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder sbC = new StringBuilder("runTry error:");
                sbC.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                // A null source is logged as an empty string, for example "runTry error:timeout
                // from=".
                if (source == null) {
                    source = "";
                }
                Log.e("ErrorCoroutineExceptionHandler", sbC.append(source).toString());
                // The handler can run on a background thread, so the fragment callback is posted
                // to the UI thread.
                ThreadUtils.runOnUiThread(() -> this.fragment.onSearchFailed(appException.getMessage()));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException2 = RequestHelperKt.toAppException(exception);
                StringBuilder sbC2 = new StringBuilder("runTry error:");
                sbC2.append(exception.getMessage()).append("  from=");
                String source2 = appException2.source;
                if (source2 == null) {
                    source2 = "";
                }
                Log.e("ErrorCoroutineExceptionHandler", sbC2.append(source2).toString());
                ThreadUtils.runOnUiThread(() -> this.fragment.onSearchFailed(appException2.getMessage()));
        }
    }
}
