/*
 * Reacts to user-rights events on the voice translation screen by stopping or pausing recording
 * and showing either an error page or the rights dialog. The handler is a plain function object,
 * so an event source can invoke it with an untyped event, which is then cast to UserRightsEvent.
 * Codes other than 40002, 40003 and 41101 fall through the when and do nothing.
 */
package app.translation2

import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import app.loadstate.DialogErrorCallback
import app.reflect.getStringRes
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.StringHelper

internal class UserRightsEventHandler(
  private val activity: VoiceTranslationActivity,
) : Function1<Any, Unit> {
  override fun invoke(event: Any) {
    // Any other event class throws ClassCastException here.
    handle(event as UserRightsEvent)
  }

  private fun handle(event: UserRightsEvent) {
    when (event.type) {
      40002 -> {
        StarrySky.stopRecording()
        // A null or empty message falls back to the generic error text joined with the code 40002.
        val msg = if (TextUtils.isEmpty(event.msg)) {
          StringHelper.joinPair(R.string.exception_error_c903a5.getStringRes(), "40002")
        } else {
          event.msg!!
        }
        activity.showExPage(DialogErrorCallback(msg))
      }

      40003 -> {
        // In offline mode a 40003 event is ignored and recording keeps running.
        if (!ServiceHub.getCacheInterface().getSpeechVoiceFunModel().isOffline()) {
          StarrySky.stopRecording()
          activity.showExPage(DialogErrorCallback(
            R.string.network_or_interface_exception_a3b646.getStringRes()))
        }
      }

      41101 -> {
        if (event.mScene is SceneType.SimultaneousInterpretation) {
          // Pause while the rights dialog is shown; the callback gets the previous state.
          val isRecording = StarrySky.isRecording()
          if (isRecording) StarrySky.pauseRecording()
          activity.showUserRight(activity, SceneType.PhoneticTranslation,
            event.operateFrom, event.errorMessage) {
              activity.lifecycleScope.launch { activity.startVoiceTranslationJob(isRecording) }
            }.show()
        }
      }
    }
  }
}
