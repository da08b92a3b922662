package app.elnezo.home;

import app.error.AppException;
import app.error.RequestHelperKt;
import com.zenderex.loading.dialog.LoadingDialog;
import com.galtavo.entity.note.NoteInfo;
import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.flash_record.home.ElneZoRequest;
import kotlin.jvm.internal.Intrinsics;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler for flash-record coroutines. It logs the failure, then hands it to the UI
 * thread together with the request, action and item.
 */
public final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final ElneZoAction action;
    public final ElneZoItemViewModel event;
    public final ElneZoRequest request;

    public ErrorHandler(ElneZoRequest elneZoRequest, ElneZoAction elneZoAction, ElneZoItemViewModel elneZoItemViewModel) {
        super(CoroutineExceptionHandler.Key);
        this.request = elneZoRequest;
        this.action = elneZoAction;
        this.event = elneZoItemViewModel;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        Intrinsics.checkNotNullParameter(th, "exception");
        // Cancellation is normal coroutine flow and is not reported.
        if ((th instanceof CancellationException) || (th.getCause() instanceof CancellationException)) {
            return;
        }
        // The stack trace is printed only when out-logging is enabled for the app.
        if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
            th.printStackTrace();
        }
        // Converted to AppException so its source label can be appended to the log line; a null
        // source is written as empty.
        AppException appException = RequestHelperKt.toAppException(th);
        StringBuilder sb = new StringBuilder("runTry error:");
        sb.append(th.getMessage()).append("  from=");
        String str = appException.source;
        if (str == null) {
            str = "";
        }
        sb.append(str);
        Log.e("ErrorCoroutineExceptionHandler", sb.toString());
        // The follow-up is posted to the main thread because this handler may run on any coroutine
        // thread.
        // There the rename request takes back the note's name (empty for none), goes back to the
        // request's observers, and the loading dialog closes.
        ThreadUtils.runOnUiThread(() -> {
            String noteName = ((NoteInfo) this.event.getModel()).getNoteName();
            ((RenameRequest) this.action).title = noteName == null ? "" : noteName;
            this.request.postResult(this.action);
            LoadingDialog.dismiss();
        });
    }
}
