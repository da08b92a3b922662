package app.translation2

import androidx.lifecycle.lifecycleScope
import app.error.RequestHelper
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
                activity.showExPage(DialogErrorCallback(CompatUtils.getStringRes(R.string.recording_exception_e38a8b)))
            }

            1 -> RequestHelper.launchDefault(activity.lifecycleScope, StopTranslationJob(activity, null))

            2 -> {
                if (activity.sessionReady) {
                    StarrySky.getNoteVm()?.let {
                        activity.commitUnconfirmedContent(it)
                    }
                    activity.postAvNoteSaveEvent(
                        AvNoteSaveEvent(
                            saveFromTag = "stopButton",
                            saveKind = 1,
                            afterCompletion = SaveCompletionAction.NavigateDetailAfterTeardown,
                        ),
                    )
                }
            }

            else -> {
                activity.callEndAutoSaveUxActive = false
                activity.finishPageAfterTeardown(false)
            }
        }
    }
}
