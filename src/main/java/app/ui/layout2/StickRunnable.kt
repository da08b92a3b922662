package app.ui.layout2

import com.galtavo.transaient.view.AutoScrollNestedScrollView

/**
 * Sticks an auto-scrolling view to its bottom: kind 0 resumes auto-sticking after a touch ended,
 * any other kind retries once the view has a height.
 */
class StickRunnable(private val view: AutoScrollNestedScrollView, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            view.autoStickEnabled = true
        }
        view.scrollToBottom()
    }
}
