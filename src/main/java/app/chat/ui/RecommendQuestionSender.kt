/*
 * Sends a recommended question as a finished chat message. When the host has a dispatcher, it
 * builds a type 1 message holding the text, wraps it in a recommend-stream chat item and gives
 * that to the dispatcher inside an accumulator.
 */
package app.chat.ui

import chat.note.ChatResponseAccumulator
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatRecyclerView

class RecommendQuestionSender(private val recyclerView: ChatRecyclerView) : (String) -> Unit {
    override fun invoke(p1: String) {
        val dispatcher = recyclerView.host.dispatcher
        if (null != dispatcher) {
            val bean = MessageBean.create()
            bean.setMsgType(1)
            bean.setContent(p1)
            bean.setEnd(true)
            val vm = ChatVm(bean)
            vm.isRecommendStream = true
            vm.type = 1
            vm.problem = p1
            dispatcher.input(ChatResponseAccumulator(vm))
        }
        // The view is set busy even when there is no dispatcher and nothing was sent.
        recyclerView.setBusy(true)
    }
}
