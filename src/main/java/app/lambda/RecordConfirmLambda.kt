/*
 * Handles a hold-to-speak confirmation: true runs the confirmed callback, then sends LOADING to
 * the chat request; false resets voice input.
 */
package app.lambda

import chat.note.ChatEventIntent
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneTextInputView

class RecordConfirmLambda(
    private val view: AiChatSceneTextInputView
) : (Any?) -> Unit {

    override fun invoke(confirmed: Any?) {
        // Any non-Boolean argument, including null, throws here.
        val isConfirmed = confirmed as Boolean
        if (isConfirmed) {
            view.onHoldToSpeakRecordConfirmed?.invoke()
            view.chatRequest?.input(ChatEventIntent(ChatEvent.LOADING))
        } else {
            view.resetVoiceInput()
        }
    }
}
