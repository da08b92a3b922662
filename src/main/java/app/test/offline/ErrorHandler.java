/*
 * Coroutine exception handler, registered under ExceptionHandlerKey, that ignores cancellations
 * and logs and forwards every other failure. The throwable is converted to an AppException and
 * logged together with that exception's source. A CoroutineTaskRunnable is then posted through
 * ThreadUtils.runOnUiThread. It carries this handler, the context, the AppException and a task
 * mode derived from the constructor's mode.
 */
package app.test.offline;

import app.coroutines.AbstractContextElement;
import kotlin.coroutines.CoroutineContext;
import app.error.AppException;
import app.error.RequestHelper;
import app.home.headset.CoroutineTaskRunnable;
import app.utils.ExceptionHandlerKey;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorHandler extends AbstractContextElement implements CoroutineExceptionHandler {
    public final int mode;

    public ErrorHandler(int mode) {
        super(ExceptionHandlerKey.INSTANCE);
        this.mode = mode;
    }

    /**
     * Logs an uncaught, non-cancellation exception and hands it to the UI thread.
     */
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(exception, "exception");

        // Cancellation is treated as normal shutdown, whether it arrives directly or as the
        // immediate cause. Causes nested deeper are not checked.
        if (exception instanceof CancellationException) return;

        if (exception.getCause() instanceof CancellationException) return;


        // The stack trace is printed only when the application's out-log flag is on.
        if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
            exception.printStackTrace();
        }
        AppException amException = RequestHelper.toAppException(exception);
        // A null source is logged as an empty string.
        String appException = amException.source;
        Log.e("ErrorCoroutineExceptionHandler", "runTry error:" + (exception) + "  from=" + (appException != null ? appException : ""));
        int taskMode;
        // Maps constructor mode 0 to 9 and 1 to 10, and any other value to 11. The runnable
        // receives this value.
        switch (mode) {
            case 0:
                taskMode = 9;
                break;
            case 1:
                taskMode = 10;
                break;
            default:
                taskMode = 11;
                break;
        }
        ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this, context, amException, taskMode));

    }
}
