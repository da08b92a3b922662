/*
 * Handles a user-rights event for the translation activity. Recording is always stopped first,
 * then the event type picks an error page or a rights dialog, and finally the playback state is
 * advanced from idle or ready. Types other than the three listed only stop recording and update
 * playback.
 */
package app.phonetic

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import app.loadstate.DialogErrorCallback
import app.reflect.CompatUtils
import app.state.IdleState
import app.state.ReadyState
import app.state.TypedState
import unnamed.StringHelper

class UserRightsEventHandler(private val activity: PhoneticTranslationActivity) : Function1<Any?, Unit> {
    
    override fun invoke(event: Any?) {
        event as UserRightsEvent
        StarrySky.stopRecording()
        when (event.type) {
            // Type 40002 shows the exception error page with the code 40002 joined to the message.
            40002 -> {
                activity.showExPage(DialogErrorCallback(StringHelper.joinPair(CompatUtils.getString(R.string.exception_error_c903a5), "40002")))
            }
            40003 -> {
                activity.showExPage(DialogErrorCallback(CompatUtils.getString(R.string.network_or_interface_exception_a3b646)))
            }
            41101 -> {
                // Type 41101 applies only to the phonetic-translation scene; for any other scene
                // the method returns here and skips the playback update below.
                if (event.mScene !is SceneType.PhoneticTranslation) return
                val dialog = activity.showUserRight(activity,
                    SceneType.PhoneticTranslation,
                    event.operateFrom, event.errorMessage,
                    ActivityActionTask(activity, 3)
                )
                // Fragment recording stops while the dialog is shown and restarts when it is
                // dismissed; the listener is attached before show is called.
                activity.mCurrentFragment?.onRecordStop()
                dialog.setOnDismissListener { activity.mCurrentFragment?.onRecordStart() }
                dialog.show()
            }
        }
        activity.mRequester.run {
            // An idle state becomes TypedState(1) and a ready state becomes TypedState(2); any
            // other state is left unchanged.
            when (playbackState.value) {
                is IdleState -> { playbackState.value = TypedState(1) }
                is ReadyState -> { playbackState.value = TypedState(2) }
            }
        }
    }
}
