package app.chat.translation

import app.state.IdleState
import app.state.ReadyState
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.RandomTwoChatRecyclerView

class RandomChatScrollStateSetter(val view: RandomTwoChatRecyclerView, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Nonzero kind gives the right speaker the turn (ReadyState) unless it has it; kind 0 the left (IdleState).
        if (kind != 0) {
            if ((view.adapter as TranslateChatAdapter).state !is ReadyState) (view.adapter as TranslateChatAdapter).request?.playbackState?.value = ReadyState()
        } else {
            if ((view.adapter as TranslateChatAdapter).state !is IdleState) (view.adapter as TranslateChatAdapter).request?.playbackState?.value = IdleState()
        }
    }
}
