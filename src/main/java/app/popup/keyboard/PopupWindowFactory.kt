/*
 * Creates the two non-interactive popups used to measure the keyboard. Mode 0 gives a popup that
 * resizes for the soft keyboard, and any other mode gives one that does not. Both fill the window
 * height and take no focus or touches. They are 1 px wide unless showBar is set; then each becomes
 * an 80 dp debug strip, one with a red bottom bar and the other with a red height label.
 */
package app.popup.keyboard

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT as MATCH
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.PopupWindow.INPUT_METHOD_NEEDED
import android.widget.TextView

internal class PopupWindowFactory(
    private val config: PopupHost,
    private val activity: Activity,
    private val mode: Int,
) : () -> PopupWindow {
    override fun invoke(): PopupWindow {
        return when (mode) {
            0 -> createMeasurePopup()
            else -> createContentPopup()
        }
    }

    private fun createMeasurePopup(): PopupWindow = with(config) {
        // Sizes are in dp and are multiplied by density: 80 dp wide, and 1 dp for the bar height
        // or stroke width. At density 3 that gives 240 px and 3 px.
        val contentWidth = 80
        val contentHeight = 1
        PopupWindow(activity).apply {
            val density = config.density
            val view = if (showBar) {
                val frameLayout = FrameLayout(activity)
                val barView = View(activity).apply {
                    background = ColorDrawable(Color.RED)
                }
                // The red bar sits at the bottom of the frame, so it marks where this popup's
                // window ends.
                frameLayout.addView(barView, FrameLayout.LayoutParams(MATCH, (contentHeight * density).toInt(), Gravity.BOTTOM))
                frameLayout
            } else {
                View(activity)
            }
            contentView = view
            setBackgroundDrawable(null)
            width = if (showBar) {
                (contentWidth * density).toInt()
            } else {
                1
            }
            height = MATCH
            elevation = 0f
            // ADJUST_RESIZE with INPUT_METHOD_NEEDED lets this window shrink above the keyboard.
            // The content popup sets neither, which is why the two bottoms can differ.
            softInputMode = SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = INPUT_METHOD_NEEDED
            isFocusable = false
            isTouchable = false
            isOutsideTouchable = false
        }
    }

    private fun createContentPopup(): PopupWindow = with(config) {
        val contentWidth = 80
        val contentHeight = 1
        PopupWindow(activity).apply {
            val density = config.density
            val view = if (showBar) {
                val textView = TextView(activity)
                textView.background = GradientDrawable().apply {
                    setStroke((contentHeight * density).toInt(), Color.LTGRAY)
                }
                // Bottom-aligned text works with the padding set by KeyboardHeightListener, so the
                // height label sits at the top of the measured gap.
                textView.gravity = Gravity.CENTER or Gravity.BOTTOM
                textView.setTextColor(Color.RED)
                textView
            } else {
                View(activity)
            }
            contentView = view
            setBackgroundDrawable(null)
            if (showBar) {
                width = (contentWidth * density).toInt()
            } else {
                width = 1
            }
            height = MATCH
            setElevation(0f)
            isFocusable = false
            isTouchable = false
            isOutsideTouchable = false
        }
    }
}
