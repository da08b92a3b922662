/*
 * Reacts to a user rights event by first stopping any recording and then choosing a response by
 * event code. 40003 shows a network error page, 40002 shows a generic error page with the code
 * appended, and 41101 opens the user-rights dialog only for the AiDH scene. Other codes, and 41101
 * for other scenes, do nothing beyond stopping the recording.
 */
package chat.note

import unnamed.StringHelper
import app.reflect.CompatUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import app.loadstate.DialogErrorCallback
import com.galtavo.transaient.ui.chat.chat.AiChatActivity

internal class UserRightsEventHandler(private val activity: AiChatActivity) :
    Function1<UserRightsEvent, Unit> {
    override fun invoke(event: UserRightsEvent) {
        // Recording is stopped for every code, even for codes that show nothing.
        StarrySky.stopRecording()
        when (event.type) {
            40003 -> activity.run {
                showExPage(
                    DialogErrorCallback(CompatUtils.getStringRes(R.string.network_or_interface_exception_a3b646))
                )
            }

            40002 -> activity.run {
                showExPage(
                    DialogErrorCallback(
                        StringHelper.joinPair(CompatUtils.getStringRes(R.string.exception_error_c903a5), "40002")
                    )
                )
            }

            41101 -> {
                when (event.mScene) {
                    is SceneType.AiDH -> {
                        activity.run {
                            showUserRight(this, SceneType.AiDH, event.operateFrom, null, UnitAction.ArityZero).show()
                        }
                    }

                    else -> {
                    }
                }
            }

            else -> {

            }
        }
    }
}
