/*
 * Routes chat scene input events by kind, casting the argument to the type that kind expects, so a
 * mismatch throws at invoke time. Kind 0 toggles voice mode, 1 sends text, 2 shows or hides the
 * action view, and any other kind handles hold-to-speak press and release.
 */
package app.lambda

import app.insets.hideView
import app.insets.showView
import app.insets.startRotation
import android.view.View
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextModel
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneTextInputView

class SceneInputLambda(
    private val view: AiChatSceneTextInputView,
    private val kind: Int
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val boolean = p1 as Boolean
                handleVoiceToggleClick(boolean)
            }
            1 -> {
                val text = p1 as String
                view.sendTextMessage(text)
            }
            2 -> {
                val p1 = p1 as Int
                val binding = view.binding
                // Nothing changes while the input view is not visible.
                if (binding.viewAiChatSceneInputView.visibility == View.VISIBLE) {
                    // A value of 1 hides the action view; any other value shows it unless the
                    // model is VoiceInput with isInput true.
                    if (p1 == 1) {
                        binding.actionView.hideView()
                    } else {
                        val chatType = view.chatModel
                        if (chatType !is AiChatTextModel.VoiceInput || !chatType.isInput) {
                            binding.actionView.showView()
                        } else {
                            binding.actionView.hideView()
                        }
                    }
                }
            }
            else -> {
                val boolean = p1 as Boolean
                val binding = view.binding
                // Removing first means a release within 300 ms cancels the press's pending
                // runnable.
                binding.root.removeCallbacks(view.holdToSpeakRunnable)
                if (boolean) {
                    view.onHoldToSpeakPress?.invoke()
                    binding.root.postDelayed(view.holdToSpeakRunnable, 300)
                    view.applyInputModel(AiChatTextModel.VoiceInput(true))
                } else if (binding.ivAiSceneVoiceLoading.visibility != View.VISIBLE) {
                    view.applyInputModel(AiChatTextModel.VoiceInput(false))
                }
            }
        }
    }

    private fun handleVoiceToggleClick(boolean: Boolean): Any {
        // true hides the input and action views, then shows the loading icon and starts its
        // rotation.
        if (boolean) {
            val binding = view.binding
            binding.viewAiChatSceneInputView.hideView()
            binding.actionView.hideView()
            binding.ivAiSceneVoiceLoading.apply {
                this.showView()
                this.startRotation(1000L)
            }
        } else {
            view.resetVoiceInput()
        }
        return Unit
    }
}
