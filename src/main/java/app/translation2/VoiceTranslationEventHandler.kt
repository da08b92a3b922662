/*
 * Routes one kind of event to the voice translation activity, chosen once by eventType: 0 for
 * network changes, 1 for speech recognition states, anything else for speech mode models. A
 * reconnect or a non-error recognition state reloads the page. An error state ends recording and
 * closes the screen, saving the note first when it has changes.
 */
package app.translation2

import com.galtavo.entity.event.NetEvent
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import app.insets.showToast
import app.lifecycle.LifecycleScopes
import app.loadstate.MivoViaEvent
import app.loadstate.DialogErrorCallback
import app.loadstate.ErrorState
import app.loadstate.ExtraState
import app.reflect.getStringRes
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

internal class VoiceTranslationEventHandler(
  private val activity: VoiceTranslationActivity,
  private val eventType: Int,
) : Function1<Any?, Unit> {
  override fun invoke(event: Any?) {
    // The event is cast to the type matching eventType, so a mismatched event throws
    // ClassCastException.
    when (eventType) {
      0 -> _evt_handler_net.invoke(event as NetEvent)
      1 -> _evt_handler_ai.invoke(event as MivoViaEvent)
      else -> _evt_handler_speech.invoke(event as SpeechVoiceFunModel)
    }
  }

  /** Connect / reload. */
  private val _evt_handler_net: (NetEvent) -> Unit = {
    if (!it.isConnect) {
      showToast(R.string.net_error.getStringRes())
    } else {
      activity.load2()
    }
  }

  /** Speech / ASR error. */
  private val _evt_handler_ai: (MivoViaEvent) -> Unit = {
    if (it is ExtraState && it.data is DialogErrorCallback || it is ErrorState) {
      StarrySky.stopRecording()
      StarrySky.sendEndEvent("stop")
      // Clearing the flag lets later non-error states reload the page again.
      activity.suppressPageReloadForEarphoneAsrError = false
      val nvm = StarrySky.getNoteVm()
      if (nvm != null && nvm.hasModify()) {
        // When saveNote(2) returns true, this handler leaves the activity open.
        if (!activity.saveNote(2)) {
          activity.finish()
        }
      } else {
        activity.finish()
      }
    } else if (!activity.suppressPageReloadForEarphoneAsrError) {
      LifecycleScopes.prepare(activity)
      activity.load2()
    }
  }

  private val _evt_handler_speech: (SpeechVoiceFunModel) -> Unit = {
    activity.refreshButtonsForState()
  }
}
