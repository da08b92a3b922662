/*
 * Resizes a SimultaneousInterpretationRecyclerView as a KeyboardListener reports keyboard events.
 * Each height change sets the view's height to its base height plus offset, minus the keyboard
 * height and any navigation bar height. Closing the keyboard clears the translation and returns
 * the height to match parent. Opening does nothing, so all resizing depends on the height
 * callbacks.
 */
package app.interpretation.ui

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.insets.getActivity
import app.insets.WindowInsetsUtils.hasNavigationBars
import app.insets.WindowInsetsUtils.getNavigationBarHeight
import app.popup.keyboard.KeyboardListener
import com.galtavo.transaient.ui.note.simultaneousInterpretation.view.SimultaneousInterpretationRecyclerView

class InterpretationPanelCallback(
    private val context: Context,
    private val recyclerView: SimultaneousInterpretationRecyclerView
) : KeyboardListener {

    override fun onKeyboardOpen() {
        //键盘打开
    }

    override fun onClose() {
        // 键盘关闭
        recyclerView.translationY = 0f
        val layoutParams = recyclerView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning layoutParams back is what makes the view lay itself out again with the new
        // height.
        recyclerView.layoutParams = layoutParams
    }

    override fun onKeyboardHeightChanged(height: Int) {
        //键盘高度变化
        val activity = context.getActivity() as? FragmentActivity
        // If the context has no FragmentActivity, or the activity reports no navigation bars, 0 is
        // subtracted.
        val calculateNavigationBarHeight = if (activity != null && activity.hasNavigationBars()) {
            activity.getNavigationBarHeight()
        } else {
            0
        }
        val layoutParams = recyclerView.layoutParams
        // For example, baseHeight 1800, heightOffset 0, keyboard 700 and navigation bar 120 give
        // 1800 + 0 - 700 - 120 = 980 px.
        layoutParams.height =
            recyclerView.baseHeight + recyclerView.heightOffset -
                    height - calculateNavigationBarHeight
        recyclerView.layoutParams = layoutParams
    }

}
