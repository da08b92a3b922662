/*
 * Applies one of five fixed styling actions, chosen by an integer variant, to a view or layout
 * params passed in as Any. The companion holds one shared instance per variant. Image variants go
 * through styleImageView, which sets a drawable and then sizes the view with
 * setLinearLayoutParams.
 */
package app.firmware

import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbView
import com.zenderex.atmosphere.channel.R
import app.device.adaptation.AdaptationManager
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams

class ViewStyler(val variant: Int) : (Any) -> Unit {

    /**
     * Each of these shared instances differs only in its variant number from 0 to 4.
     */
    companion object {
        val centerParams = ViewStyler(0)
        val bleIcon = ViewStyler(1)
        val firmwareIcon = ViewStyler(2)
        val dividerParams = ViewStyler(3)
        val defaultIcon = ViewStyler(4)
    }

    /**
     * This handles only variants 1 and 2 explicitly; every other value, including 0 and 3, falls
     * through to the right-ear icon.
     */
    fun styleImageView(view: DbImageView) {
        when (variant) {
            1 -> { // bleIcon
                view.setImageResource(R.drawable.icon_ble_device_default)
                // The first size is 240pt converted to pixels, and the second is -1, the value of
                // LayoutParams.MATCH_PARENT. centerParams is passed as the last argument.
                setLinearLayoutParams(view, AdaptScreenUtils.pt2Px(240f), -1, centerParams)
            }
            2 -> { // firmwareIcon
                val uiConfig = AdaptationManager.activeHolder
                // The config is refreshed before colorScheme is read for the icon id.
                uiConfig.refreshConfig()
                view.setImageDrawable(getDrawable(uiConfig.colorScheme.earLeftIconResId, null))
                setLinearLayoutParams(view, AdaptScreenUtils.pt2Px(144f), AdaptScreenUtils.pt2Px(144f), null)
            }
            else -> { // defaultIcon
                val uiConfig = AdaptationManager.activeHolder
                uiConfig.refreshConfig()
                view.setImageDrawable(getDrawable(uiConfig.colorScheme.earRightIconResId, null))
                setLinearLayoutParams(view, AdaptScreenUtils.pt2Px(144f), AdaptScreenUtils.pt2Px(144f), null)
            }
        }
    }

    /**
     * The value is cast according to the variant, so passing the wrong kind of object throws
     * ClassCastException.
     */
    override fun invoke(value: Any) {
        when (variant) {
            0 -> { // centerParams
                val params = value as LinearLayout.LayoutParams
                params.gravity = Gravity.CENTER_HORIZONTAL
            }
            1 -> styleImageView(value as DbImageView) // bleIcon
            2 -> styleImageView(value as DbImageView) // firmwareIcon
            3 -> { // dividerParams
                // Sizes a DbView to 20pt by 1pt, each converted to pixels.
                setLinearLayoutParams(value as DbView, AdaptScreenUtils.pt2Px(20f), AdaptScreenUtils.pt2Px(1f), null)
            }
            else -> styleImageView(value as DbImageView) // defaultIcon
        }
    }
}
