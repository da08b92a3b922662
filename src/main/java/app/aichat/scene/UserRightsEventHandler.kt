/*
 * Reacts to user-rights events in the AI chat scene according to their numeric type. Types 40002
 * and 40003 stop StarrySky recording and show the error page, and for 40002 the code is joined to
 * the message. Type 41101 for the AiDH scene pauses any ongoing recording and shows the
 * user-rights dialog, whose kind 0 callback reruns the scene start sequence. Any other type, or
 * 41101 for another scene, is ignored.
 */
package app.aichat.scene

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import app.loadstate.DialogErrorCallback
import app.reflect.CompatUtils
import unnamed.StringHelper

internal class UserRightsEventHandler(
    private val activity: AiChatSceneActivity
) : Function1<UserRightsEvent, Unit> {
  override fun invoke(it: UserRightsEvent) {
    when (it.type) {
      40002 -> {
        StarrySky.stopRecording()
        activity.showExPage(DialogErrorCallback(StringHelper.joinPair(
              CompatUtils.getStringRes(R.string.exception_error_c903a5),
              "40002"
            )))
      }

      40003 -> {
        StarrySky.stopRecording()
        activity.showExPage(DialogErrorCallback(CompatUtils.getStringRes(R.string.network_or_interface_exception_a3b646)))
      }

      41101 -> {
        when (it.mScene) {
          is SceneType.AiDH -> {
            if (StarrySky.isRecording()) {
              StarrySky.pauseRecording()
            }

            activity.showUserRight(activity, SceneType.AiDH, it.operateFrom, it.errorMessage,
              AiChatSceneRecoverCallback(activity, 0))
                .show()
          }

          else -> {}
        }
      }
    }
  }
}
