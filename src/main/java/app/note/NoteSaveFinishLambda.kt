package app.note

import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ui.note.NoteSaveRequest

class NoteSaveFinishLambda(
    private val request: NoteSaveRequest,
    private val holder: NoteSaveEvent
) {


    suspend fun invoke() {

        val state = holder as ExistingNoteSaveEvent

        NoteSaveRequest.saveYspfyNote(request, state)
        // handled is set before posting, so the posted holder already carries it; the toast, if any,
        // follows the post.
        state.handled = true
        request.postResult(holder)
        if (!holder.silent) {
            showToast(getStringRes(R.string.successfully_saved))
        }
    }
}
