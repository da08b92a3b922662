/*
 * Copies state from a response accumulator onto a chat item, and the mode sets how much is copied.
 * Mode 0 replaces the message with one built from the accumulator. Mode 1 only sets the current
 * event. Other modes set the event and clear the agent model, and mode 0 does both of those as
 * well.
 */
package app.chat.ui

import chat.note.ChatResponseAccumulator
import com.galtavo.transaient.ui.chat.bean.ChatVm

class ChatVmEventUpdater(private val event: ChatResponseAccumulator, private val mode: Int) :
    (ChatVm) -> Unit {

    fun applyToVm(vm: ChatVm) {
        when (mode) {
            0 -> {
                // The !! throws before the item is changed if buildMessage returns null.
                val bean = event.buildMessage()!!
                vm.message = bean
                vm.mAgentModel = null
                vm.currentEvent = event.chatEvent
            }

            1 -> vm.currentEvent = event.chatEvent
            else -> {
                vm.currentEvent = event.chatEvent
                vm.mAgentModel = null
            }
        }
    }

    override fun invoke(p1: ChatVm) {
        when (mode) {
            0 -> {
                val vm = p1 as ChatVm
                applyToVm(vm)
            }

            1 -> {
                val vm = p1 as ChatVm
                applyToVm(vm)
            }

            else -> {
                val vm = p1 as ChatVm
                applyToVm(vm)
            }
        }
    }
}
