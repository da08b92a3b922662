/*
 * Handles a user-rights event by stopping recording and then branching on its type code. Codes
 * 40002 and 40003 show an error page through DialogErrorCallback: the first uses the event's
 * message or a fallback joined from a string resource and the code, and the second uses a fixed
 * network message. Code 41101 pauses any running recording and shows the user-rights dialog with
 * ActionRunnable type 1, which starts transcription through DefaultStartTranscriptionCoroutine.
 * Any other code only stops recording.
 */
package app.audio.transcription

import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import app.reflect.CompatUtils
import app.loadstate.DialogErrorCallback
import unnamed.StringHelper

class UserRightsEventHandler(private val activity: AudioTranscriptionActivity) :
    Function1<UserRightsEvent, Unit> {

    override fun invoke(event: UserRightsEvent) {
        StarrySky.stopRecording()
        when (event.type) {
            40002 -> {
                StarrySky.stopRecording()
                // TextUtils.isEmpty is true for both null and empty messages, so the !! below is
                // reached only with a non-empty message.
                val msg = if (TextUtils.isEmpty(event.msg))
                    StringHelper.joinPair(
                        CompatUtils.getStringRes(R.string.exception_error_c903a5),
                        "40002"
                    )
                else
                    event.msg!!
                // showExPage receives the message wrapped in a DialogErrorCallback instead of the
                // raw string.
                activity.showExPage(DialogErrorCallback(msg))
            }
            40003 -> {
                StarrySky.stopRecording()
                activity.showExPage(
                    DialogErrorCallback(
                        CompatUtils.getStringRes(R.string.network_or_interface_exception_a3b646)
                    )
                )
            }
            41101 -> {
                if (StarrySky.isRecording()) {
                    StarrySky.pauseRecording()
                }
                activity.showUserRight(
                    activity,
                    SceneType.RecordingTranscription,
                    event.operateFrom,
                    null,
                    ActionRunnable(activity, 1)
                ).show()
            }
        }
    }
}
