/*
 * Wraps four activity actions used by the recording screen as one Function0, selected by name: an
 * error page, a stop teardown, a stop-button save, and a finish after call-end auto-save.
 */
package app.translation2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.callrecording.SaveEndAction as SaveCompletionAction
import app.loadstate.DialogErrorCallback
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

class StopRecordingAction(private val activity: AudioVideoTranslationActivity, val name: Int) :
    Function0<Unit> {

    override fun invoke() {
        execute()
    }

    fun execute() {
        when (name) {
            0 -> {
                // The dialog's message is the recording-exception string resource.
                activity.showExPage(DialogErrorCallback(CompatUtils.getStringRes(R.string.recording_exception_e38a8b)))
            }

            // The cleanup coroutine is launched and not awaited, so execute returns before the
            // teardown completes.
            1 -> activity.lifecycleScope.launch { activity.cleanupSessionAndAwait("stop") }

            2 -> {
                // When the session is not ready, this branch does nothing: it neither commits
                // content nor posts a save.
                if (activity.sessionReady) {
                    // Unconfirmed content is committed before the save event is posted. If there
                    // is no note VM, only the event is posted.
                    StarrySky.getNoteVm()?.let {
                        activity.commitUnconfirmedContent(it)
                    }
                    activity.postAvNoteSaveEvent(
                        AvNoteSaveEvent("stopButton", 1, SaveCompletionAction.NavigateDetailAfterTeardown, false, false),
                    )
                }
            }

            else -> {
                // The auto-save flag is cleared before finishing. finishPageAfterTeardown receives
                // false here.
                activity.callEndAutoSaveUxActive = false
                activity.finishPageAfterTeardown(false)
            }
        }
    }
}
