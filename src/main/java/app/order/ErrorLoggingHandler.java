/*
 * Coroutine exception handler bound to an order list request. It ignores cancellation, logs every
 * other failure, converts it to an AppException and hands it to an ErrorDispatchTask on the main
 * thread. kind picks a branch in handleException. The two branches differ only in the final
 * constant passed to the task: 18 for kind 0 and 19 otherwise.
 */
package app.order;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.order.OrderListRequest;

import app.error.AppException;
import app.error.RequestHelper;
import app.errors.ErrorDispatchTask;
import app.utils.ExceptionHandlerKey;
import coroutines.AbstractContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorLoggingHandler extends AbstractContextElement implements CoroutineExceptionHandler {
    public final /* synthetic */ int kind;
    public final OrderListRequest request;

    public ErrorLoggingHandler(OrderListRequest orderListRequest, int i) {
        // Registering under ExceptionHandlerKey lets a coroutine context containing this element
        // find it as its exception handler.
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = i;
        // Both cases store the same request; kind affects behaviour only in handleException.
        switch (i) {
            case 1:
                this.request = orderListRequest;
                return;
            default:
                this.request = orderListRequest;
                return;
        }
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // Kind 0 takes the first branch, and any other value takes the default branch.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(throwable, "exception");
                // Only the exception itself and its direct cause are checked, so a cancellation
                // nested two levels deep is still logged and dispatched.
                if (!(throwable instanceof CancellationException) && !(throwable.getCause() instanceof CancellationException)) {
                    // The stack trace is printed only when output logging is enabled.
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        throwable.printStackTrace();
                    }
                    // The converted exception supplies the from text for the log line and is
                    // passed on to the dispatch task.
                    AppException appException = RequestHelper.toAppException(throwable);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(throwable, builder, "  from=");
                    String from = appException.from;
                    // A null from is logged as an empty string.
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(from != null ? from : "").toString());
                    // The rest of the handling is posted to the main thread, with this handler,
                    // the context and the request passed along.
                    ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, context, appException, this.request, 18));
                    break;
                } else {
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(throwable, "exception");
                // Same steps as kind 0; only the constant given to the dispatch task differs.
                if (!(throwable instanceof CancellationException) && !(throwable.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        throwable.printStackTrace();
                    }
                    AppException appException = RequestHelper.toAppException(throwable);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(throwable, builder, "  from=");
                    String from = appException.from;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(from != null ? from : "").toString());
                    ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, context, appException, this.request, 19));
                    break;
                } else {
                    return;
                }
        }
    }
}
