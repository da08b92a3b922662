/*
 * Styles the cancel-side button of the dialog: cancelTitle at size 16, primary text colour,
 * centred and 48 pt high. It is pinned 40 from the parent start and shares the row with the
 * vip_right_user_upgrade_button_sure view. A throttled click runs cancelClickListener or
 * dismisses, and a rounded two-colour background is applied.
 */
package app.audio.dialog

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

class VipRightUpgradeButtonBinder(private val vipDialog: DialogVipUserRightUserUp) : (DbTextView) -> Unit{
    override  fun invoke(textView:DbTextView){
        textView.text=vipDialog.cancelTitle
        CompatUtils.setTextSizePtRes(textView,16)
        textView.setTextColor(getColor(R.color.colortextprimary, null))
        textView.gravity= Gravity.CENTER
        textView.setLinearLayoutParams(0,AdaptScreenUtils.pt2Px(48f)) {
            // Tying both top and bottom to the sure button keeps the two buttons vertically
            // aligned wherever that button is placed.
            topTo(-1,0,R.id.vip_right_user_upgrade_button_sure)
            bottomTo(-1,0,R.id.vip_right_user_upgrade_button_sure)
            startTo(-1,40, LayoutParams.PARENT_ID)
            // This end constraint, together with the action binder's link back to this view, forms
            // a two-way chain; with both weights at 1, the row is split equally.
            endToStart(-1,40,R.id.vip_right_user_upgrade_button_sure)
            horizontalWeight(1f)
        }
        // cancelClickListener replaces the default; the dialog only dismisses itself when no
        // listener is set.
        textView.setThrottledClickListener(200) {
            (vipDialog.cancelClickListener?.onClick(vipDialog) ?: vipDialog.dismiss())
        }
        val builder=DrawableBuilder()
        builder.radius=AdaptScreenUtils.pt2Px(16f).toFloat()
        builder.setSolidColors(getColor(R.color.pressed_solid_color, null),getColor(R.color.colorfilltertiary, null))
        textView.background=builder.build()
    }
}
