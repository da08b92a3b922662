/*
 * Forwards chat events to the owner's chatRequest and drops Receive events. All three kind
 * branches do the same thing, so kind does not change the outcome.
 */
package chat.note

import com.galtavo.transaient.proider.net.chat.ChatEvent

class ChatEventHandler(private val owner: ChatRequestProcessor, private val kind: Int) : (ChatEvent) -> Unit {
    private fun handleChatEvent(event: ChatEvent): Unit {
        when (kind) {
            0 -> {
                // A Receive event is never posted, whatever the kind.
                if (event !is ChatEvent.Receive) {
                    owner.chatRequest.postChatEvent(event)
                }
            }
            1 -> {
                if (event !is ChatEvent.Receive) {
                    owner.chatRequest.postChatEvent(event)
                }
            }
            else -> {
                if (event !is ChatEvent.Receive) {
                    owner.chatRequest.postChatEvent(event)
                }
            }
        }
    }

    override fun invoke(event: ChatEvent): Unit {
        handleChatEvent(event)
    }


}
