/*
 * Sets up the pieces of the battery level view: a container holding a left icon and a level text,
 * and a separate right flash icon. The variant picks which piece the given view becomes. Each icon
 * and the text is stored on the battery view.
 */
package app.home.headset

import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.main.home.view.BatteryLevelView
import com.galtavo.transaient.ui.view.DbImageView
import app.insets.ViewExtensions as ViewDsl

/**
 * 电量视图各部分的初始化回调
 */
class BatteryLevelViewInit(
    private val batteryView: BatteryLevelView,
    private val variant: Int
) : (Any) -> Any {

    fun configure(view: DbImageView) {
        // Variant 0 is the right flash icon, hidden at first and sized 64 by 12 pt. Any other
        // variant is the 16 by 16 pt left icon.
        if (variant == 0) {
            ViewDsl.hideView(view)
            batteryView.rightIcon = view
            ViewDsl.setLinearLayoutParams(
                view,
                AdaptScreenUtils.pt2Px(64f),
                AdaptScreenUtils.pt2Px(12f),
                null
            )
            view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            view.setImageResource(R.drawable.icon_battery_flash)
        } else {
            batteryView.leftIcon = view
            ViewDsl.setLinearLayoutParams(
                view,
                AdaptScreenUtils.pt2Px(16f),
                AdaptScreenUtils.pt2Px(16f),
                null
            )
        }
    }

    override fun invoke(p1: Any): Any {
        when (variant) {
            0 -> configure(p1 as DbImageView)
            1 -> configure(p1 as DbImageView)
            else -> {
                // Any variant other than 0 or 1 expects a LinearLayout, and a view of another type
                // throws ClassCastException.
                val linearLayout = p1 as LinearLayout
                ViewDsl.setLinearLayoutParams(
                    linearLayout,
                    -1,
                    -2,
                    LayoutParamsConfigurator.centered
                )
                linearLayout.gravity = 0x11
                // The icon is added before the text, so the text's left margin falls between them.
                ViewDsl.addDbImageView(
                    linearLayout,
                    BatteryLevelViewInit(batteryView, 1)
                )
                ViewDsl.addTextView(linearLayout, -1, BatteryTextInit(batteryView))
            }
        }
        return Unit
    }
}
