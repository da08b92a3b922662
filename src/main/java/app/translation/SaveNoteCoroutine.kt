/*
 * Saves the current two-way translation session as a note from a coroutine. If the requester's
 * playback state is not a TypedState, a TwoWayFragmentStatusUpdater first runs on the main
 * dispatcher. The current NoteInfoVm is then read from StarrySky, and a NewNoteSaveEvent carrying
 * it, titled with the given text, is passed to the fragment's note-details request.
 */
package app.translation

import android.text.TextUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoWayFragment
import app.state.TypedState
import app.note.NewNoteSaveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveNoteCoroutine(private val fragment: TwoWayFragment, private val text: String?) {
    suspend operator fun invoke() {
        Log.e("saveNote", "mYYFYDetails start")
        if (fragment.mRequester.playbackState.value !is TypedState) {
            withContext(Dispatchers.Main) {
                TwoWayFragmentStatusUpdater(fragment, null).invokeSuspend(Unit)
            }
        }
        val noteVm: NoteInfoVm? = StarrySky.getNoteVm();
        // With no note to save, the screen is closed only when the text is empty; with non-empty
        // text nothing is sent and the activity stays open.
        if (noteVm == null) {
            Log.e("saveNote", "noteVm is null")
            if (TextUtils.isEmpty(text)) {
                if (!fragment.isDetached) {
                    try {
                        // requireActivity throws once the fragment has no host, so the call is
                        // wrapped in try and the failure is only printed.
                        fragment.requireActivity().finish();
                    } catch (ex: Exception) {
                        ex.printStackTrace();
                    }
                }
            }
            return
        }
        fragment.mNoteDetailsRequest.input(NewNoteSaveEvent(noteVm).apply { title = text });
    }
}
