/*
 * Logs a failed coroutine request and hands the failure to the request's dispatcher on the UI
 * thread. Each constructor binds one dispatcher and fixes type and notifyUi. handleException
 * ignores cancellation, optionally prints the stack trace, converts the throwable with
 * RequestHelper.toAppException and logs a one-line summary. It then posts a runnable carrying the
 * context, the AppException, notifyUi, the cast dispatcher and a per-branch code. The three
 * branches are identical except for the cast and that code.
 */
package aihistory;

import app.error.AppException;
import app.error.RequestHelper;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.chat.edit.AiHistoryRequest;
import com.galtavo.transaient.ui.flash_record.home.ElneZoRequest;
import com.galtavo.transaient.ui.main.note.NoteListRequest;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * type chooses the cast applied to dispatcher: 0 is AiHistoryRequest, 1 is ElneZoRequest, 2
 * is NoteListRequest. The first two always notify the UI, while NoteListRequest takes the caller's
 * flag.
 */
public final class CoroutineErrorHandler extends hg.a_2 implements CoroutineExceptionHandler {
    /**
     * Set to 0, 1 or 2 by the constructors; any value other than 0 or 1 takes the NoteListRequest
     * branch.
     */
    public final int type;

    /**
     * Passed unchanged to the UI-thread runnable; only the NoteListRequest constructor can make it
     * false.
     */
    public final boolean notifyUi;
    public final MviDispatcher dispatcher;

    public CoroutineErrorHandler(AiHistoryRequest aiHistoryRequest) {
        // Each constructor passes the same fj.y_2.a value to the hg.a_2 superclass constructor.
        super(fj.y_2.a);
        this.type = 0;
        this.notifyUi = true;
        this.dispatcher = aiHistoryRequest;
    }

    public CoroutineErrorHandler(ElneZoRequest elneZoRequest) {
        super(fj.y_2.a);
        this.type = 1;
        this.notifyUi = true;
        this.dispatcher = elneZoRequest;
    }

    public CoroutineErrorHandler(boolean z, NoteListRequest noteListRequest) {
        super(fj.y_2.a);
        this.type = 2;
        this.notifyUi = z;
        this.dispatcher = noteListRequest;
    }

    @Override
    public final void handleException(hg.k_2 coroutineContext, Throwable th) {
        MviDispatcher mviDispatcher = this.dispatcher;
        switch (this.type) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");
                // Cancellation is ordinary coroutine shutdown, so it is dropped silently. Only the
                // throwable and its direct cause are checked, so a CancellationException nested
                // two levels deep is still reported.
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    // The stack trace prints only when isOutLog is set; the Log.e summary below is
                    // always written.
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException exception = RequestHelper.toAppException(th);
                    StringBuilder sb = new StringBuilder("runTry error:");
                    // A null message is appended as "null"; message "timeout" with no source gives
                    // "runTry error:timeout  from=".
                    sb.append(th.getMessage()).append("  from=");
                    String from = exception.source;
                    // A null source becomes empty so that the line ends in "from=" instead of
                    // "from=null".
                    if (from == null) {
                        from = "";
                    }
                    sb.append(from);
                    Log.e("ErrorCoroutineExceptionHandler", sb.toString());
                    // The trailing code is 1 here, 2 and 3 in the other branches, alongside the
                    // dispatcher's cast type; ThreadUtils.runOnUiThread moves the handoff to the
                    // main thread whatever thread the coroutine failed on.
                    ThreadUtils.runOnUiThread(new androidx.fragment.app.f_2(this, coroutineContext, exception, this.notifyUi,
                            (AiHistoryRequest) mviDispatcher, 1));
                    return;
                }
                return;
            // Same steps as case 0, differing only in the ElneZoRequest cast and code 2.
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException exception2 = RequestHelper.toAppException(th);
                    StringBuilder sb2 = new StringBuilder("runTry error:");
                    sb2.append(th.getMessage()).append("  from=");
                    String from2 = exception2.source;
                    if (from2 == null) {
                        from2 = "";
                    }
                    sb2.append(from2);
                    Log.e("ErrorCoroutineExceptionHandler", sb2.toString());
                    ThreadUtils.runOnUiThread(new androidx.fragment.app.f_2(this, coroutineContext, exception2, this.notifyUi,
                            (ElneZoRequest) mviDispatcher, 2));
                    return;
                }
                return;
            // Type 2 lands here, with the NoteListRequest cast, code 3 and the caller's notifyUi.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");
                if (!(th instanceof CancellationException) && !(th.getCause() instanceof CancellationException)) {
                    if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                        th.printStackTrace();
                    }
                    AppException exception3 = RequestHelper.toAppException(th);
                    StringBuilder sb3 = new StringBuilder("runTry error:");
                    sb3.append(th.getMessage()).append("  from=");
                    String from3 = exception3.source;
                    if (from3 == null) {
                        from3 = "";
                    }
                    sb3.append(from3);
                    Log.e("ErrorCoroutineExceptionHandler", sb3.toString());
                    ThreadUtils.runOnUiThread(new androidx.fragment.app.f_2(this, coroutineContext, exception3, this.notifyUi,
                            (NoteListRequest) mviDispatcher, 3));
                    return;
                }
                return;
        }
    }
}
