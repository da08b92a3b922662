/*
 * Suspending extension that first runs ToggleModeCoroutine on the main thread unless playback is
 * already a TypedState. It then submits a NewNoteSaveEvent titled with str to the note requester.
 * With no note view model it only logs, and for an empty title it finishes the activity.
 */
package app.translation.oneside

import android.text.TextUtils
import app.note.NewNoteSaveEvent
import app.state.TypedState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OneSideSingleButtonFragment.saveNote(str: String) {
    if (mRequester.playbackState.value !is TypedState) {
        withContext(Dispatchers.Main) {
            ToggleModeCoroutine(this@saveNote, null).invokeSuspend(Unit)
        }
    }
    val noteInfoVm: NoteInfoVm? = StarrySky.getNoteVm()
    if (noteInfoVm == null) {
        Log.e("saveNote", "noteVm is null")
        if (TextUtils.isEmpty(str)) {
            // The call is wrapped because requireActivity() throws IllegalStateException when the
            // fragment is not attached.
            try {
                requireActivity().finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } else {
        val requester = mNoteDetailsRequest
        val newNoteSaveEvent = NewNoteSaveEvent(noteInfoVm)
        newNoteSaveEvent.title = str
        requester.input(newNoteSaveEvent)
    }
}
