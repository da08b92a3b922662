package app.note;

import androidx.core.view.m1_2;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.note.NoteSaveRequest;

import java.util.concurrent.CancellationException;

import app.error.AppException;
import app.error.RequestHelper;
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
     * Stage picks the code handed to the UI callback. Stage n in 0..6 passes n + 8, and any other
     * stage passes 15; for example, stage 3 passes 11. The branches are otherwise identical.
     */
    public RunTryExceptionHandler (final NoteSaveRequest request,final NoteSaveEvent saveEvent,final int stage){
        super(fj.y_2.a);
        this.stage = stage;
        this.request = request;
        this.saveEvent = saveEvent;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {

        final int i = stage;
        switch (i){
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                // Cancellation, direct or as the immediate cause, is normal coroutine shutdown and
                // is dropped with no log and no UI callback. Only one level of cause is checked,
                // so a more deeply wrapped cancellation is still reported.
                if (!(exception instanceof CancellationException)
                        && !(exception.getCause() instanceof CancellationException)) {

                    //观察日志
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        // The stack trace is printed only when out-log is on; the error line below
                        // is written either way.
                        exception.printStackTrace();
                    }
                    // Converted first so that its source can be appended to the log line.
                    AppException exception2 = RequestHelper.toAppException(exception);
                    StringBuilder builder = new StringBuilder("runTry error:");
                    androidx.core.content.f_2.C(exception, builder, "  from=");
                    String source = exception2.source;
                    // A null source logs as empty, so the line then ends with "from=".
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    // Exception handlers may run on a worker thread, so the callback is posted to
                    // the UI thread with this handler, the context, the converted exception, the
                    // request, the event and the stage code.
                    ThreadUtils.runOnUiThread(new m1_2(this, context, exception2, this.request, this.saveEvent, 8));
                }
                break;
            case 1:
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
                    androidx.core.content.f_2.C(exception, builder, "  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(new m1_2(this, context, exception2, this.request, this.saveEvent, 9));
                }
                break;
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
                    androidx.core.content.f_2.C(exception, builder, "  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(new m1_2(this, context, exception2, this.request, this.saveEvent, 10));
                }
                break;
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
                    androidx.core.content.f_2.C(exception, builder, "  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(new m1_2(this, context, exception2, this.request, this.saveEvent, 11));
                }
                break;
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
                    androidx.core.content.f_2.C(exception, builder, "  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(new m1_2(this, context, exception2, this.request, this.saveEvent, 12));
                }
                break;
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
                    androidx.core.content.f_2.C(exception, builder, "  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(new m1_2(this, context, exception2, this.request, this.saveEvent, 13));
                }
                break;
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
                    androidx.core.content.f_2.C(exception, builder, "  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(new m1_2(this, context, exception2, this.request, this.saveEvent, 14));
                }
                break;
            // Any stage outside 0..6 lands here and passes 15.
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
                    androidx.core.content.f_2.C(exception, builder, "  from=");
                    String source = exception2.source;
                    Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                    ThreadUtils.runOnUiThread(new m1_2(this, context, exception2, this.request, this.saveEvent, 15));
                }
                break;
        }

    }
}
