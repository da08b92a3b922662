/*
 * Runs one of several fixed follow-ups for a failed operation, chosen by caseIndex, and keeps any
 * error raised by that follow-up from escaping run. Every branch first builds a WrappedException
 * around the stored AppException. Depending on the branch, it then dismisses the LoadingDialog,
 * shows a toast from a string resource, or does both. Each branch puts its work in one try, turns
 * a caught Throwable into a Kotlin failure result, and logs it under the
 * ErrorCoroutineExceptionHandler tag. The fields are final, so repeated run calls on one instance
 * repeat the same branch.
 */
package app.touchcontrol;

import kotlin.ResultKt;
import app.error.AppException;
import app.error.NetworkErrors;
import app.error.WrappedException;
import app.insets.ViewExtensionsKt;
import app.reflect.ResourceTextKt;
import base.ResultWrapper;
import kotlin.Unit;
import com.galtavo.string.R;
import com.galtavo.transaient.ext.Log;
import com.zenderex.loading.dialog.LoadingDialog;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

// Runs the error follow-up selected by caseIndex and logs any failure it raises.
public final class ErrorHandlerRunnable implements Runnable {
    /**
     * Branch selector: each value from 0 to 28 has its own case, and any other value, negative
     * ones included, falls to default, which only builds the WrappedException.
     */
    public final int caseIndex;
    /**
     * Coroutine context supplied at construction and held unchanged.
     */
    public final CoroutineContext context;
    /**
     * The AppException that each branch passes to new WrappedException; cases 24 and 27 are the
     * only ones that read the resulting wrapper afterwards.
     */
    public final AppException continuation;

    /**
     * Copies caseIndex, the coroutine context and the exception into final fields, so which branch
     * run takes is fixed when the runnable is built.
     */
    public ErrorHandlerRunnable(AbstractCoroutineContextElement abstractContextElement, CoroutineContext coroutineContext, AppException appException, int caseIndex) {
        this.caseIndex = caseIndex;
        this.context = coroutineContext;
        this.continuation = appException;
    }

    /**
     * Has no return value and never rethrows from a branch: the outcomes are the branch's UI side
     * effects and, on failure, one error log entry.
     */
    @Override
    public final void run() {
        // Stays Unit.INSTANCE when a branch's try completes; only the catch replaces it with a
        // failure, so exceptionOrNull later yields null on success and the caught Throwable on
        // failure.
        Object result = Unit.INSTANCE;
        AppException appException = this.continuation;
        switch (this.caseIndex) {
            case 0: {
                // The WrappedException construction sits inside the try as well, so a throw from
                // it is logged the same way as a throw from the UI calls, and run still returns
                // normally.
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    // createFailure wraps the Throwable in a Kotlin Result failure value instead
                    // of rethrowing, so the error reaches the log below rather than the thread
                    // running this runnable.
                    result = ResultKt.createFailure(e);
                }
                // Unpacks the failure stored above; null here means the try block finished without
                // throwing, and the branch returns with nothing logged.
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                // Every branch logs with this tag and message and passes the Throwable so its
                // stack trace is kept; this Log.e call itself is outside the try.
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            // Cases 1, 10, 16, 17 and 26 do the same thing: wrap, then dismiss the loading dialog
            // without any toast.
            case 1: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            // Cases 2, 3, 11, 12, 13, 15, 18 and 25 behave like case 0 and the default branch:
            // they only build the wrapper, so the dialog and toasts are left as they are.
            case 2: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 3: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            // Cases 4, 5, 7, 8 and 9 dismiss the dialog before showing the generic
            // operation-failed toast, so the toast appears with the dialog already gone; if
            // dismiss throws, the toast is not reached.
            case 4: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.operation_failed_5fa802));
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 5: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.operation_failed_5fa802));
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            // Unlike cases 4, 5 and 7 to 9, this branch shows the operation-failed toast but
            // leaves the loading dialog as it is.
            case 6: {
                try {
                    new WrappedException(null, appException, 1);
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.operation_failed_5fa802));
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 7: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.operation_failed_5fa802));
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 8: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.operation_failed_5fa802));
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 9: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.operation_failed_5fa802));
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 10: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 11: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 12: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 13: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            // Cases 14 and 21 to 23 show their specific toast first and dismiss second; since both
            // calls share one try, a throw from showToast means dismiss is not reached.
            case 14: {
                try {
                    new WrappedException(null, appException, 1);
                    // The string resource is resolved inside the try, so a failed lookup is also
                    // caught and logged.
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.setting_set_fail));
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 15: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 16: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 17: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 18: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            // Cases 19 and 20 only show a toast, one for a photo error and one for an image
            // selection error, and do not touch the loading dialog.
            case 19: {
                try {
                    new WrappedException(null, appException, 1);
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.photo_exception_b0b44b));
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 20: {
                try {
                    new WrappedException(null, appException, 1);
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.image_selection_exception_95a3ce));
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 21: {
                try {
                    new WrappedException(null, appException, 1);
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.to_do_creation_failed_79f790));
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 22: {
                try {
                    new WrappedException(null, appException, 1);
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.translation_failed_032ee1));
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 23: {
                try {
                    new WrappedException(null, appException, 1);
                    // Uses the same modification-failed text that case 24 falls back to.
                    ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.modification_failed_5badb3));
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 24: {
                try {
                    // This branch keeps the wrapper and uses its message as the toast text, so the
                    // user sees the error's own wording when it has one.
                    String message = new WrappedException(null, appException, 1).getMessage();
                    // A null message falls back to the modification-failed string, the same text
                    // case 23 shows.
                    if (message == null) {
                        message = ResourceTextKt.getStringRes(R.string.modification_failed_5badb3);
                    }
                    ViewExtensionsKt.showToast(message);
                    // Dismiss runs after the toast, in the same order as cases 21 to 23.
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 25: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 26: {
                try {
                    new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 27: {
                try {
                    // The wrapper is kept here because the network check below inspects it.
                    WrappedException wrappedException = new WrappedException(null, appException, 1);
                    LoadingDialog.dismiss();
                    // Chooses between two toasts: the network error string when
                    // NetworkErrors.isNetworkError reports the wrapped exception as a network
                    // error, otherwise the verification-code-sending failure string. The dialog is
                    // dismissed before either toast, so it closes even if showing the toast fails.
                    if (NetworkErrors.isNetworkError(wrappedException)) {
                        ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.net_error));
                    } else {
                        ViewExtensionsKt.showToast(ResourceTextKt.getStringRes(R.string.verification_code_sending_failed_152bbc));
                    }
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            case 28: {
                try {
                    new WrappedException(null, appException, 1);
                    // Only writes a debug log line after wrapping; the dialog and toasts are not
                    // touched.
                    Log.d("jdoe", "err.changeSpatialAudio:");
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
            // Covers every caseIndex outside 0 to 28 with the wrap-only behaviour.
            default: {
                try {
                    new WrappedException(null, appException, 1);
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable error = ResultWrapper.exceptionOrNull(result);
                if (error == null) {
                    return;
                }
                Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                return;
            }
        }
    }
}
