/*
 * Coroutine exception handler for note saves. When a save coroutine fails with anything other than
 * cancellation, it may print the stack trace, converts the throwable to an AppException to find
 * its source, logs a one-line error, then on the UI thread dismisses the loading dialog and shows
 * a save-failed toast. The stage given at construction only selects a switch branch, and all eight
 * branches run identical code. The request and event passed in are stored alongside the stage.
 */
package app.note;


import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.note.NoteSaveRequest;

import java.util.concurrent.CancellationException;

import app.error.AppException;
import app.error.RequestHelper;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.zenderex.loading.dialog.LoadingDialog;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * <p>
 * Description:
 * 协程异常处理类
 * </p>
 */
public final class RunTryExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * 决定在 UI 线程执行的回调分支
     */
    public final int stage;
    public final NoteSaveRequest request;
    public final NoteSaveEvent saveEvent;
    /**
     * Stage tells the save branches apart (0..7, one per save event type); every stage reports a
     * failure the same way.
     */
    public RunTryExceptionHandler (final NoteSaveRequest request,final NoteSaveEvent saveEvent,final int stage){
        // Registering under CoroutineExceptionHandler.Key lets a coroutine context that includes
        // this element route uncaught exceptions to handleException.
        super(CoroutineExceptionHandler.Key);
        this.stage = stage;
        this.request = request;
        this.saveEvent = saveEvent;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {

        // Stages 0 to 6 have their own case and any other value, including negatives, falls to
        // default; behaviour is the same either way.
        final int i = stage;
        switch (i){
            case 0:
                // Kotlin-style null checks: a null context or exception throws before anything is
                // logged.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                // Cancellation is ignored when it is the exception itself or its direct cause,
                // since kotlinx.coroutines signals cancellation with this class on the JVM; a
                // cancellation nested two causes deep is still reported.
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {

                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        // Stack traces go to standard error only when isOutLog is on; the error
                        // log line below is written either way.
                        exception.printStackTrace();
                    }
                    // The AppException is used only for its source field, which may be null.
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(exception.getMessage()).append("  from=");
                    String source = exception2.source;
                    // Example: message "timeout" with a null source logs "runTry error:timeout
                    // from="; a null message appends the text null.
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    // Exception handlers may run on a worker thread, so the failure is reported on
                    // the UI thread.
                    ThreadUtils.runOnUiThread(() -> onSaveFailed());
                }
                // Without this break control would fall into case 1 and log and toast the failure
                // a second time.
                break;
            // Stage 1 repeats stage 0 step for step, including the cancellation filter and the
            // UI-thread report.
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {

                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        exception.printStackTrace();
                    }
                    // Conversion happens even when isOutLog is off, because the source is always
                    // part of the log line.
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(exception.getMessage()).append("  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    // Reports through the shared onSaveFailed, so the dialog and toast behave the
                    // same for every stage.
                    ThreadUtils.runOnUiThread(() -> onSaveFailed());
                }
                break;
            // Stage 2: same filter, log and UI-thread report as stage 0.
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {

                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        exception.printStackTrace();
                    }
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(exception.getMessage()).append("  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(() -> onSaveFailed());
                }
                break;
            // Stage 3: identical handling; nothing here depends on which save event failed.
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {

                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        exception.printStackTrace();
                    }
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(exception.getMessage()).append("  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(() -> onSaveFailed());
                }
                break;
            // Stage 4: identical handling to the stages above.
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {
                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        exception.printStackTrace();
                    }
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(exception.getMessage()).append("  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(() -> onSaveFailed());
                }
                break;
            // Stage 5: identical handling; the tag ErrorCoroutineExceptionHandler is shared, so
            // log lines do not reveal the stage.
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {

                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        exception.printStackTrace();
                    }
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(exception.getMessage()).append("  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(() -> onSaveFailed());
                }
                break;
            // Stage 6: identical handling.
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {
                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        exception.printStackTrace();
                    }
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(exception.getMessage()).append("  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(() -> onSaveFailed());
                }
                break;
            // Stage 7 and any out-of-range stage land here, again with identical handling.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {

                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        exception.printStackTrace();
                    }
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    builder.append(exception.getMessage()).append("  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    // On the main thread ThreadUtils runs the callback at once, otherwise it is
                    // posted; either way the log line comes first.
                    ThreadUtils.runOnUiThread(() -> onSaveFailed());
                }
                break;
        }

    }

    /** On the UI thread after a failed save: the loading dialog closes and the failure is shown. */
    private static void onSaveFailed() {
        LoadingDialog.dismiss();
        // The toast text is resolved from the string resource at call time through CompatUtils.
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(com.galtavo.string.R.string.save_failed_please_try_again_61a016));
    }
}
