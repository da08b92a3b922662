package tornerex

import android.content.Context
import android.text.TextUtils
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun syncNoteTask(
    context: Context,
    state: StarrySkyState,
    view: TorneRexCallbackView
) {
    // detailsRequest and noteInfo must both be set before this runs, and state must be
    // OfflineResult, or this throws.
    val detailsRequest = view.detailsRequest!!
    view.noteInfo = detailsRequest.loadNote(view.noteInfo!!)
    val status = view.noteInfo?.thirdTaskId
    // Continues only when the reloaded note's task id matches this result's taskId. Results for
    // any other task are dropped silently.
    if (TextUtils.equals(status, (state as StarrySkyState.OfflineResult).taskId)) {
        withContext(Dispatchers.Main) {
            OfflineResultContinuation(context, state, view)
        }
    }
}
