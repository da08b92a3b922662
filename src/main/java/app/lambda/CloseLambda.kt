/*
 * While the chat request reports itself active, invoking sends it StopChat; otherwise the chat
 * scene view receives ChatEvent.Close.
 */
package app.lambda

import chat.note.StopChat
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneTextInputView

class CloseLambda(
    private val view: AiChatSceneTextInputView
) : () -> Unit {

    override fun invoke() {
        val request = view.chatRequest
        if (request != null && request.isRequestActive()) {
            // chatRequest is read again here, so a null at this point skips the stop.
            view.chatRequest?.input(StopChat)
        } else {
            view.binding.chatSceneView.onChatEvent(ChatEvent.Close)
        }
    }
}
