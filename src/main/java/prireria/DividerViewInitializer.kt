/*
 * Initializes a divider DbView: registers it as the item view's lineView, then applies the
 * DIVIDER_MARGINS layout and the color_line background.
 */
package prireria

import com.galtavo.transaient.ui.device.set.soundEffect.view.PrireRiaItemView
import com.galtavo.transaient.ui.view.DbView
import com.zenderex.atmosphere.skin.R
import util.getColor
import util.setConstraintLayoutParams

internal class DividerViewInitializer(
    private val itemView: PrireRiaItemView
) : (Any?) -> Unit {

    override fun invoke(params: Any?) {

        // The caller must pass a DbView; anything else throws ClassCastException.
        val view = params as DbView

        // I : 赋予控件
        itemView.lineView = view

        // M : 构建布局
        view.setConstraintLayoutParams(-1, 1, MarginApplier.DIVIDER_MARGINS)

        // T : 设置背景
        view.setBackgroundColor(getColor(R.color.color_line, null))
    }
}
