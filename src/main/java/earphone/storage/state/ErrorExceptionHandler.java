/*
 * Coroutine exception handler for the earphone storage screen, registered under
 * ExceptionHandlerKey.INSTANCE. For any failure other than cancellation it can print the stack
 * trace and logs the message with the source from RequestHelper's AppException. It then shows an
 * error on a StatefulView on the UI thread. The mode picks the target: 0 uses the view model
 * itself, and any other value uses its list page state.
 */
package earphone.storage.state;

import app.error.AppException;
import app.error.RequestHelper;
import app.loadstate.ErrorInfo;
import app.loadstate.StatefulView;
import com.galtavo.string.R;
import app.reflect.CompatUtils;
import app.utils.ExceptionHandlerKey;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int mode;
    public final EarphoneStorageViewModel viewModel;

    public ErrorExceptionHandler(EarphoneStorageViewModel viewModel, int mode) {
        super(ExceptionHandlerKey.INSTANCE);
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        switch (mode) {
            case 0:
                {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");
                    // Cancellation is ignored silently whether it is thrown directly or is the
                    // immediate cause; a deeper nested cause is not checked.
                    if ((th instanceof CancellationException) || (th.getCause() instanceof CancellationException)) {
                        return;
                    }
                    // The stack trace is printed only when isOutLog returns true; the log line
                    // below is always written.
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException = RequestHelper.toAppException(th);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    // A null message is appended as the text null, so the line reads runTry
                    // error:null  from=...
                    builder.append(th.getMessage()).append("  from=");
                    String source = appException.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    // The view work goes through ThreadUtils.runOnUiThread because this handler
                    // runs on whatever thread the coroutine failed on.
                    ThreadUtils.runOnUiThread(() -> showError(this.viewModel, th));
                    return;
                }
            default:
                {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");
                    if ((th instanceof CancellationException) || (th.getCause() instanceof CancellationException)) {
                        return;
                    }
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException = RequestHelper.toAppException(th);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(th.getMessage()).append("  from=");
                    String source = appException.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    // Same steps as mode 0; only the target differs, and it is taken from
                    // getListPageState when the posted task runs.
                    ThreadUtils.runOnUiThread(() -> showError(this.viewModel.getListPageState(), th));
                    return;
                }
        }
    }

    /**
     * The dispatch cases 16 (the page) and 17 (the list area), written in place: the failure's message,
     * or the retry text when it has none, on the error page.
     */
    private static void showError(StatefulView page, Throwable th) {
        String message = th.getMessage();
        // Null, empty and whitespace-only messages all fall back to the retry text; for example, a
        // message of two spaces trims to empty and is replaced.
        if (message == null || message.trim().isEmpty()) {
            message = CompatUtils.getStringRes(R.string.data_exception_please_try_again_fe6612);
        }
        // The exception itself travels in the ErrorInfo along with the text.
        page.showError(new ErrorInfo(message, null, th, 2));
    }
}
