/*
 * Dispatches one single-argument callback by a fixed kind code, so a single class serves as four
 * different listeners for the AI chat scene activity. Kind 0 launches the scene start sequence in
 * the activity's lifecycle scope. Kind 1 finishes the activity when an ExtraState carries a
 * DialogErrorCallback. Kind 2 attaches the activity's StarrySky listener to a configuration, and
 * any other kind toggles the back button's visibility.
 */
package app.aichat.scene

import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import app.insets.setViewVisible
import app.lifecycle.LifecycleScopes
import app.error.RequestHelper
import app.loadstate.MivoViaEvent
import app.loadstate.DialogErrorCallback
import app.loadstate.ExtraState

internal class AiChatSceneActionHandler(
    private val activity: AiChatSceneActivity,
    private val kind: Int,
) : Function1<Any?, Unit> {
  override fun invoke(value: Any?) {
    when (kind) {
      0 -> {
        val event = value as MivoViaEvent
        this@AiChatSceneActionHandler.let {
          RequestHelper.launchDefault(LifecycleScopes.lifecycleScopeOf(this.activity),
            { AiChatSceneStartCoroutine(this@AiChatSceneActionHandler.activity).start() })
        }
      }

      1 -> {
        val event = value as MivoViaEvent
        this@AiChatSceneActionHandler.let {
          if (
            event is ExtraState && event.data is DialogErrorCallback
          ) {
            this.activity.finish()
          }
        }
      }

      2 -> {
        val starrySkyConfiguration = value as StarrySkyConfiguration
        this@AiChatSceneActionHandler.let {
          starrySkyConfiguration.listener = this.activity.mStarrySkyListener
        }
      }

      else -> {
        // Every kind other than 0, 1 or 2 ends up here, so the value must be a Boolean or this
        // cast throws.
        val aBoolean = value as Boolean
        this@AiChatSceneActionHandler.let {
          this.activity.binding.activityAiChatSceneBackIv.setViewVisible(aBoolean)
        }
      }
    }
  }
}
