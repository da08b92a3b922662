/*
 * Saves a note with NoteSaveRequest.saveWelnoVelNote, using the event's view model, languages and
 * details snapshot. It shows a success toast unless the event is silent, then marks the event
 * processed and posts it back.
 */
package app.note

import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ui.note.NoteSaveRequest

class NoteSaveCompleteLambda(
    private val request: NoteSaveRequest,
    private val holder: NoteSaveEvent
) {


    suspend fun invoke() {


        // holder must be a WelnoVelSaveRequest.
        val state = holder as WelnoVelSaveRequest


        NoteSaveRequest.saveWelnoVelNote(
            request,
            state.noteInfoVm,
            state.fromLanguage,
            state.toLanguage,
            state.itemDetailsSnapshot,
        )

        if (!holder.silent) {
            showToast(getStringRes(R.string.successfully_saved))
        }
        state.processed = true

        request.postResult(holder)
    }
}
