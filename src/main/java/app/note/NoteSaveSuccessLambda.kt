/*
 * Saves a call-recording note with the event's view model and language bean. It always shows a
 * success toast, then marks the event saved and posts it.
 */
package app.note

import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ui.note.NoteSaveRequest

class NoteSaveSuccessLambda(
    private val request: NoteSaveRequest,
    private val holder: NoteSaveEvent
) {


    suspend fun invoke() {
        val state = holder as CallRecordingSaveEvent

        NoteSaveRequest.saveCallRecordingNote(
            request, state.noteInfoVm, state.languageBean
        )
        showToast(getStringRes(R.string.successfully_saved))
        state.saved = true;
        request.postResult(holder)

    }
}
