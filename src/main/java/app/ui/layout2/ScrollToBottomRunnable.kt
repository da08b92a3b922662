package app.ui.layout2

import com.galtavo.transaient.view.AutoRecyclerView

/** Kind 0: the list scrolls to its bottom (posted by AutoRecyclerView.scrollToBottomIfAllowed and the AI chat's delayed scroll). */
class ScrollToBottomRunnable(private val view: AutoRecyclerView, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> view.scrollToBottom(false)
        }
    }
}
