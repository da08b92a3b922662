package app.chat.translation

import app.state.IdleState
import app.state.ReadyState
import com.galtavo.transaient.ui.main_languageTranslation.two.view.RandomTwoChatRecyclerView

class RandomChatScrollStateSetter(val view: RandomTwoChatRecyclerView, val kind: Int) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Nonzero kind moves to state 2 unless already ready; kind 0 moves to 1 unless idle.
        if (kind != 0) {
            if (view.adapter.state !is ReadyState) view.setState(2)
        } else {
            if (view.adapter.state !is IdleState) view.setState(1)
        }
    }
}
