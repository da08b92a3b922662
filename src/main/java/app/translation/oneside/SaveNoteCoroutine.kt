/*
 * Saves a note from the two-direction screen. When playback is not in TypedState, it first runs
 * TwoDirectionToggleCoroutine on the main thread. It then wraps StarrySky's current note in a
 * NewNoteSaveEvent titled with the given content and passes it to noteDetailsRequest.
 */
package app.translation.oneside

import android.text.TextUtils
import app.note.NewNoteSaveEvent
import app.state.TypedState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TwoDirectionTwoButtonFragment.saveNote(noteContent: String?): Unit =
    (this).run {
        // A null playback value also counts as not TypedState, so the toggle runs in that case
        // too.
        if (requester.playbackState.value !is TypedState) withContext(Dispatchers.Main){
            TwoDirectionToggleCoroutine(this@saveNote, null).invokeSuspend(Unit)
        }

        val noteVm = StarrySky.getNoteVm()
        if (noteVm == null) {
            Log.e("saveNote", "noteVm is null")
            // With no note, empty or null content closes the activity; with content present it
            // returns without saving anything.
            if (TextUtils.isEmpty(noteContent)) try {
                requireActivity().finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }

                return@run
        }
        noteDetailsRequest.input(NewNoteSaveEvent(noteVm).apply { title = noteContent })
    }
