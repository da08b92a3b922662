/*
 * A zero-argument callback whose fixed kind code picks one of three recovery actions on the AI
 * chat scene activity. Kind 0 retries the scene start sequence in the activity's lifecycle scope,
 * kind 1 interrupts the current exchange, and every other kind only suppresses scene TTS playback.
 */
package app.aichat.scene

import chat.note.EmptyChatEvent
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import app.error.RequestHelper
import app.lifecycle.LifecycleScopes

internal class AiChatSceneRecoverCallback(
    private val activity: AiChatSceneActivity,
    private val kind: Int,
) : Function0<Unit> {
  override fun invoke(): Unit {
    when (kind) {
      0 -> {
        this@AiChatSceneRecoverCallback.let {
          RequestHelper.launchDefault(LifecycleScopes.lifecycleScopeOf(this.activity),
            { AiChatSceneStartCoroutine(this@AiChatSceneRecoverCallback.activity).start() })
        }
      }

      1 -> {
        this@AiChatSceneRecoverCallback.let {
          // Kind 1 sets the suppression flag, stops the player, stops StarrySky sending and calls
          // sendLastAiMessage on the list. The chat request receives an empty event only while it
          // is active.
          this.activity.sceneTtsPlaybackSuppressed = true
          this.activity.mPlayer1.audioPlayer?.stop()
          StarrySky.stopSendMessage()
          this.activity.binding.recyclerview.sendLastAiMessage()
          if (this.activity.mChatRequest.isRequestActive) {
            this.activity.mChatRequest.input(EmptyChatEvent.INSTANCE)
          }
        }
      }

      else -> {
        this@AiChatSceneRecoverCallback.let {
          this.activity.sceneTtsPlaybackSuppressed = true
        }
      }
    }
  }
}
