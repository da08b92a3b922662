/*
 * Copies state from a ChatResponseAccumulator into a given ChatVm, clearing mAgentModel and using
 * a new MessageBean when buildMessage returns null.
 */
package app.chat.ui

import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.ui.chat.bean.ChatVm
import chat.note.ChatResponseAccumulator

class ChatVmBinder(
    val source: ChatResponseAccumulator,
) : Function1<ChatVm, Unit> {
    override fun invoke(chatVm: ChatVm) {
        chatVm.message = source.buildMessage() ?: MessageBean.create()
        chatVm.mAgentModel = null
        chatVm.currentEvent = source.chatEvent
    }

}
