/*
 * Sets up the battery level text view and stores it as the battery view's level text.
 */
package app.home.headset

import com.galtavo.transaient.ui.main.home.view.BatteryLevelView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.ViewExtensions as ViewDsl
import app.reflect.CompatUtils as Extensions
import com.galtavo.transaient.ext.getColor

/**
 * 电量 TextView 初始化
 */
class BatteryTextInit(private val batteryView: BatteryLevelView) : (Any) -> Any {

    override fun invoke(p1: Any): Any {
        val textView = p1 as DbTextView
        batteryView.levelText = textView
        Extensions.setTextSizePtRes(textView, 12)
        textView.setTextColor(getColor(R.color.colortextprimary, null))
        // The left-margin configurator adds a 4 pt gap from the icon added just before this text
        // in the container.
        ViewDsl.setLinearLayoutParams(
            textView,
            -2,
            -2,
            LayoutParamsConfigurator.leftMarginParams
        )
        return Unit
    }
}
