/*
 * Forwards every chat event other than Receive to the target uploader's chat request, for any kind
 * value.
 */
package chat.note

import com.galtavo.transaient.proider.net.chat.ChatEvent

class ChatEventForwarder(
    private val target: ChatFileUploader,
    private val kind: Int
) : (ChatEvent) -> Unit {
    override fun invoke(event: ChatEvent) {
        when (kind) {
            0 -> { if (event !is ChatEvent.Receive) target.chatRequest.postChatEvent(event) }
            else -> { if (event !is ChatEvent.Receive) target.chatRequest.postChatEvent(event) }
        }
    }
}
