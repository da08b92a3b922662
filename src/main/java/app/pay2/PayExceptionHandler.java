/*
 * Coroutine exception handler for the pay flow that logs uncaught failures and passes them to the
 * main thread with the request and flow state it was built with. A CancellationException, thrown
 * directly or as the direct cause, is dropped silently, so cancelled jobs raise no error. Every
 * other throwable is turned into an AppException and logged under a fixed tag, and its stack trace
 * may also be printed. It is then handed with the coroutine context to an m1_2 runnable on the UI
 * thread, along with an integer chosen by the variant.
 */
package app.pay2;

import androidx.core.view.m1_2;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.pay.NoteDetailsRequest;

import app.utils.ExceptionHandlerKey;

import app.coroutines.AbstractContextElement;
import kotlin.coroutines.CoroutineContext;

import app.error.AppException;
import app.error.RequestHelper;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PayExceptionHandler extends AbstractContextElement implements CoroutineExceptionHandler {
    /**
     * Picks the integer given to m1_2: 0 gives 18, 1 gives 19, and any other value gives 20. The
     * three branches do the same steps apart from that integer.
     */
    public final int variant;
    public final NoteDetailsRequest request;
    public final PayFlowState payState;

    public PayExceptionHandler(NoteDetailsRequest noteDetailsRequest, PayFlowState payFlowState, int i) {
        // Passes ExceptionHandlerKey.INSTANCE up as this element's context key.
        super(ExceptionHandlerKey.INSTANCE);
        this.variant = i;
        this.request = noteDetailsRequest;
        this.payState = payFlowState;
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, final Throwable exception) {
        switch (this.variant) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                // Only the throwable and its immediate cause are tested, so a
                // CancellationException nested two or more levels down is still reported.
                if (!(exception instanceof CancellationException)) {
                    if (!(exception.getCause() instanceof CancellationException)) {
                        // The stack trace prints only when the application info enables output
                        // logging, but the Log.e line below is written in every case.
                        if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                            exception.printStackTrace();
                        }
                        // Converted once, so the same AppException feeds both the log text and the
                        // UI callback.
                        final AppException appException = RequestHelper.toAppException(exception);
                        // For a message "timeout" and a null source, the line reads "runTry
                        // error:timeout  from="; a null message appends the text "null".
                        StringBuilder sb = new StringBuilder("runTry error:");
                        sb.append(exception.getMessage()).append("  from=");
                        String str = appException.source;
                        if (str == null) {
                            str = "";
                        }
                        sb.append(str);
                        Log.e("ErrorCoroutineExceptionHandler", sb.toString());
                        final NoteDetailsRequest noteDetailsRequest = this.request;
                        final PayFlowState payFlowState = this.payState;
                        // The runnable is posted rather than run here, so handleException may
                        // return before the UI reacts, and the UI work happens on the main thread
                        // whatever thread failed.
                        ThreadUtils.runOnUiThread(new m1_2(this, context, appException, noteDetailsRequest, payFlowState, 18));
                        return;
                    }
                    return;
                }
                return;
            // Same checks, logging and posting as case 0; only the integer passed to m1_2 is 19.
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)) {
                    if (!(exception.getCause() instanceof CancellationException)) {
                        if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                            exception.printStackTrace();
                        }
                        final AppException appException2 = RequestHelper.toAppException(exception);
                        StringBuilder sb2 = new StringBuilder("runTry error:");
                        sb2.append(exception.getMessage()).append("  from=");
                        String str2 = appException2.source;
                        if (str2 == null) {
                            str2 = "";
                        }
                        sb2.append(str2);
                        Log.e("ErrorCoroutineExceptionHandler", sb2.toString());
                        final NoteDetailsRequest noteDetailsRequest2 = this.request;
                        final PayFlowState payFlowState2 = this.payState;
                        ThreadUtils.runOnUiThread(new m1_2(this, context, appException2, noteDetailsRequest2, payFlowState2, 19));
                        return;
                    }
                    return;
                }
                return;
            // Covers every variant other than 0 and 1, with the same steps and the integer 20.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)) {
                    if (!(exception.getCause() instanceof CancellationException)) {
                        if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                            exception.printStackTrace();
                        }
                        final AppException appException3 = RequestHelper.toAppException(exception);
                        StringBuilder sb3 = new StringBuilder("runTry error:");
                        sb3.append(exception.getMessage()).append("  from=");
                        String str3 = appException3.source;
                        if (str3 == null) {
                            str3 = "";
                        }
                        sb3.append(str3);
                        Log.e("ErrorCoroutineExceptionHandler", sb3.toString());
                        final NoteDetailsRequest noteDetailsRequest3 = this.request;
                        final PayFlowState payFlowState3 = this.payState;
                        ThreadUtils.runOnUiThread(new m1_2(this, context, appException3, noteDetailsRequest3, payFlowState3, 20));
                        return;
                    }
                    return;
                }
                return;
        }
    }

}
