/*
 * ColumnStyle is a single function class whose mode picks the action. Mode 0 gives LinearLayout
 * params weight 1 and center gravity. Mode 1 sizes a DbTextView to zero width and 100 pt height
 * and centers its text. Other modes only cast the argument to Boolean.
 */
package app.debug.logcat

import android.widget.LinearLayout
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView

class ColumnStyle(private val mode: Int) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        when (mode) {
            0 -> {
                val params = receiver as LinearLayout.LayoutParams
                params.weight = 1.0f
                params.gravity = 17
            }
            1 -> {
                val view = receiver as DbTextView
                // Zero width combined with weight 1 from weightCenteredParams makes this column
                // take its share of the row's spare width.
                setLinearLayoutParams(view, 0, AdaptScreenUtils.pt2Px(100f), weightCenteredParams)
                view.gravity = 17
            }
            else -> {
                receiver as Boolean
            }
        }
    }

    companion object {
        @JvmField
        val weightCenteredParams: ColumnStyle = ColumnStyle(0)

        @JvmField
        val centeredTextStyle: ColumnStyle = ColumnStyle(1)

        @JvmField
        val noopStyle: ColumnStyle = ColumnStyle(2)
    }
}
