package app.ui.layout2

import com.galtavo.transaient.view.BottomSheetPanelDragHandleView

/** Kind 0: once its content is laid out, the drag handle measures it, so that dragging knows its full and least height. */
class ViewRelayoutTask(
    private val view: BottomSheetPanelDragHandleView,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            else -> view.measureContentHeight()
        }
    }
}
