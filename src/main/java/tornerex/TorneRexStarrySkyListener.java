/*
 * Reacts to StarrySky connection states for a TorneRexCallbackView. A long connection saves its ws
 * id and app key under the note id and submits the task. A failure clears the submitting flag, and
 * for long-connect errors it logs and shows a connection-failure error on the details request. An
 * offline result launches the note task sync coroutine on the request's view-model scope; other
 * states are only logged.
 */
package tornerex;

import android.content.Context;

import app.note.ui.ActivityCompanion;
import app.error.RequestHelper;
import app.reflect.CompatUtils;
import app.loadstate.ErrorInfo;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

import io.reactivex.disposables.CoreUtils;

import unnamed.StringHelper;

public final class TorneRexStarrySkyListener implements StarrySkyListener {
    public final TorneRexCallbackView page;
    public final Context context;

    public TorneRexStarrySkyListener(TorneRexCallbackView textPage, Context context) {
        this.page = textPage;
        this.context = context;
    }

    @Override
    public final void onStarryState(StarrySkyState state) {
        CoreUtils.checkParameterNotNull(state, "state");

        Log.e("StarrySky", "onStarryState: " + state);


        if ((state instanceof StarrySkyState.LongConnect)) {
            this.page.showDebugMessage(CompatUtils.getStringRes(R.string.registration_monitoring_succeeded_submit_task_2ef631));

            NoteInfo it = this.page.noteInfo;
            // Saving is skipped when there is no note or no note id, but trySubmit below still
            // runs with the same ws id and app key.
            if (it != null) {
                String noteId = it.getNoteId();
                if (noteId != null) {
                    ActivityCompanion.saveWsInfo(noteId, ((StarrySkyState.LongConnect) state).getWsId(), ((StarrySkyState.LongConnect) state).getWsAppKey());
                }
            }
            this.page.trySubmit(((StarrySkyState.LongConnect) state).getWsId(), ((StarrySkyState.LongConnect) state).getWsAppKey());
        } else if ((state instanceof StarrySkyState.OnFailed)) {
            this.page.showDebugMessage(CompatUtils.getStringRes(R.string.registration_listening_failed_e2dd01));
            // Cleared for every failure, not only for long-connect errors.
            this.page.isSubmitting = false;

            if (((StarrySkyState.OnFailed) state).getErrorEvent() instanceof StarrySkyErrorEvent.LongConnectError) {
                StarrySkyErrorEvent.LongConnectError longConnectError = (StarrySkyErrorEvent.LongConnectError) ((StarrySkyState.OnFailed) state).getErrorEvent();
                StringHelper.logError("WebSocket connection failed: ", longConnectError.getMsg(), "TorneRex");
                TorneRexCallbackView page = this.page;
                page.isSubmitting = false;

                NoteDetailsRequest detailsRequest = page.detailsRequest;
                if (detailsRequest != null) {
                    // The message joins the connection-failure string, a space and the error's own
                    // message; the two middle ErrorInfo arguments are null and 6 is the last.
                    detailsRequest.showError(new ErrorInfo(StringHelper.joinTripleStr(CompatUtils.getStringRes(R.string.connection_failure_34f775), " ", longConnectError.getMsg()), null, null, 6));
                }
            }
        } else if ((state instanceof StarrySkyState.OfflineResult)) {
            // Without a details request there is no view-model scope to launch on, so the offline
            // result is dropped without syncing.
            NoteDetailsRequest detailsRequest = this.page.detailsRequest;
            if (detailsRequest != null) {
                // The lambda captures this listener's context, the page and the state, which is an
                // OfflineResult in this branch.
                RequestHelper.launchDefault(CompatUtils.getViewModelScope(detailsRequest), (scope, continuation) -> NoteTaskSyncCoroutineKt.syncNoteTask(this.context, state, this.page, continuation));
            }
        }
    }
}
