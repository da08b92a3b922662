/*
 * Maps rights-related event codes from the recorder to UI reactions on the offline transcription
 * screen. Codes not listed are ignored.
 */
package app.offline2

import android.text.TextUtils
import app.error.RequestHelper
import app.loadstate.DialogErrorCallback
import app.lifecycle.LifecycleScopes
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import app.reflect.CompatUtils
import unnamed.StringHelper

class UserRightsEventHandler(private val activity: OfflineTranscriptionActivity) : (UserRightsEvent) -> Unit {

    override fun invoke(event: UserRightsEvent) {
        when(event.type) {
            // The limit was reached: recording stops, then the note is saved and the duration
            // dialog appears, in a coroutine.
            39999 -> {
                StarrySky.stopRecording()
                RequestHelper.launchDefault(LifecycleScopes.scopeOf(activity)) {
                    activity.loadTimeLimitCoroutine()
                }
            }
            40002 -> {
                StarrySky.stopRecording()
                // Without a message, the fallback text joins the generic error string with the
                // code "40002".
                val exMessage = if (TextUtils.isEmpty(event.msg)) {
                    StringHelper.joinPair(CompatUtils.getStringRes(R.string.exception_error_c903a5), "40002")
                } else event.msg!!
                activity.showExPage(DialogErrorCallback(exMessage))
            }
            40003 -> {
                StarrySky.stopRecording()
                activity.showExPage(DialogErrorCallback(CompatUtils.getStringRes(R.string.network_or_interface_exception_a3b646)))
            }
            // This code pauses recording instead of stopping it, so the session can resume.
            41101 -> {
                if(StarrySky.isRecording) {
                    StarrySky.pauseRecording()
                }
                Log.e("用户权益", "用户权益")

                // Dismissing the rights dialog runs StopRecordingAction type 1, which restarts
                // transcription instead of stopping it.
                activity.showUserRight(
                    activity,
                    SceneType.OfflineTranscription,
                    event.operateFrom,
                    cb = null,
                    dialogDismissAction = StopRecordingAction(activity, 1)
                ).show()
            }
        }
    }

}
