/*
 * Reloads the view's note and, if its thirdTaskId equals the offline result's taskId, finishes the
 * submit on the main thread. An error result calls the host's onRequestSuccess. A success hands
 * the note to the host, shows success, posts an update-file-path event and pushes the note into
 * detailsRequest. Results for other task ids are ignored.
 */
package tornerex

import android.content.Context
import android.text.TextUtils
import com.galtavo.entity.note.NoteInfo
import app.insets.getActivity
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun syncNoteTask(
    context: Context,
    state: StarrySkyState,
    view: TorneRexCallbackView
) {
    val detailsRequest = view.detailsRequest!!
    view.noteInfo = detailsRequest.loadNote(view.noteInfo!!) as NoteInfo?
    val status = view.noteInfo?.thirdTaskId
    // The cast assumes the state is an OfflineResult; any other StarrySkyState throws
    // ClassCastException.
    if (TextUtils.equals(status, (state as StarrySkyState.OfflineResult).taskId)) {
        withContext(Dispatchers.Main) {
            // The task's result ends the submit; a success shows the transcribed note.
            TorneRexCallbackView.submittingNoteId = null
            val host = getActivity(context) as? OfflineNoteDetailsActivity
            if (state.isError) {
                host?.onRequestSuccess()
            } else {
                val noteInfo = view.noteInfo!!
                host?.onNoteLoaded(noteInfo)
                detailsRequest.showSuccess()
                GlobalEvent.postNoteEvent(NoteOperateEventType.UpdateNoteFilePath(noteInfo, "auc,同步成功"))
                detailsRequest.changeNoteInfo(noteInfo, ":12")
            }
            view.isSubmitting = false
        }
    }
}
