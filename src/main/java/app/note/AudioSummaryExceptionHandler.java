/*
 * Acts as a coroutine exception handler for summary work. An uncaught failure is logged and turned
 * into a SummaryFailure result, which is posted to the requester on the UI thread. Cancellations
 * are ignored, whether thrown directly or as the cause of another throwable, so a cancelled
 * summary job is not reported as failed. The stack trace is printed only when the application's
 * output-log switch is on. The error log line always carries the message and the source taken from
 * the converted AppException.
 */
package app.note;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.note.AudioSummaryRequester;

import app.error.AppException;
import app.error.RequestHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AudioSummaryExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // 0 is a note's summary, any other value a message's; both report SummaryFailure
    public final int variant;
    public final AudioSummaryRequester requester;

    public AudioSummaryExceptionHandler(AudioSummaryRequester audioSummaryRequester, int i) {
        // Registers under the CoroutineExceptionHandler key, so a coroutine context holding this
        // element uses it as its exception handler.
        super(CoroutineExceptionHandler.Key);
        this.variant = i;
        this.requester = audioSummaryRequester;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext coroutineContext, Throwable th) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(coroutineContext, "context");
                Intrinsics.checkNotNullParameter(th, "exception");
                // Checking getCause as well catches a cancellation wrapped in another exception.
                // Only one level of wrapping is examined.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException = RequestHelper.toAppException(th);
                    StringBuilder m = new StringBuilder("runTry error:");
                    m.append(th.getMessage()).append("  from=");
                    String str = appException.source;
                    // A null source is written as an empty string, so the log line then ends in
                    // "from=" with nothing after it.
                    m.append(str == null ? "" : str);
                    Log.e("ErrorCoroutineExceptionHandler", m.toString());
                    // The failure is posted through runOnUiThread because the handler runs on
                    // whatever thread the failing coroutine used.
                    ThreadUtils.runOnUiThread(() -> this.requester.postResult(SummaryFailure.INSTANCE));
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(coroutineContext, "context");
                Intrinsics.checkNotNullParameter(th, "exception");
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException appException = RequestHelper.toAppException(th);
                    StringBuilder m = new StringBuilder("runTry error:");
                    m.append(th.getMessage()).append("  from=");
                    String str = appException.source;
                    m.append(str == null ? "" : str);
                    Log.e("ErrorCoroutineExceptionHandler", m.toString());
                    // Identical to the branch above.
                    ThreadUtils.runOnUiThread(() -> this.requester.postResult(SummaryFailure.INSTANCE));
                }
                return;
        }
    }
}
