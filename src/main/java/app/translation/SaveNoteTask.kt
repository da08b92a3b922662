/*
 * Saves a note from a two-side fragment in one suspend call. If the requester's playback state is
 * not a TypedState, it first runs a status update on the main dispatcher. It then needs a note
 * view model, and sends a save event titled with content to the fragment's note details request.
 */
package app.translation

import android.text.TextUtils
import app.note.NewNoteSaveEvent
import app.state.TypedState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveNoteTask(
    private val fragment: TwoSideSingleButtonFragment,
    private val content: String?,
) {
    suspend fun run() {
        Log.e("saveNote", "mYYFYDetails start")

        val requester = fragment.mRequester

        if (requester.playbackState.value !is TypedState) {
            // withContext suspends run until the update finishes on the main thread, so the later
            // steps happen after it.
            withContext(Dispatchers.Main) {
                TwoSideSingleButtonStatusUpdater(fragment, null).invokeSuspend(Unit)
            }
        }

        val vm = StarrySky.getNoteVm()
        if (vm == null) {
            Log.e("saveNote", "noteVm is null")
            // TextUtils.isEmpty is true for null or "", so the activity is finished only when
            // there is no content and the fragment is still attached. Any exception thrown while
            // finishing is printed rather than rethrown.
            if (TextUtils.isEmpty(content) && !fragment.isDetached) {
                try {
                    fragment.requireActivity().finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }

        val dispatcher = fragment.mNoteDetailsRequest

        dispatcher.input(NewNoteSaveEvent(vm).apply {
            title = content
        })
    }
}
