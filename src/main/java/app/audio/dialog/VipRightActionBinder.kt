/*
 * Styles the dialog's confirm button as a (DbTextView) -> Unit, so it can be passed wherever a
 * text view setup function is expected. It fills in okTitle with size, colour and centring, then
 * places the button after the cancel button in one row, sharing the width with it. It gives the
 * button a rounded background built from two colours and a throttled click.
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

class VipRightActionBinder(private val vipDialog: DialogVipUserRightUserUp) : (DbTextView) -> Unit{
    override  fun invoke(textView:DbTextView){
        textView.text=vipDialog.okTitle
        CompatUtils.setTextSizePtRes(textView,16)
        textView.setTextColor(getColor(R.color.colorOnPrimary, null))
        textView.gravity= Gravity.CENTER
        // A width of 0 leaves the size to the constraints and the weight. The height is 48 pt
        // converted to pixels by AdaptScreenUtils.
        textView.setLinearLayoutParams(0,AdaptScreenUtils.pt2Px(48f)) {
            bottomTo(-1,24, LayoutParams.PARENT_ID)
            startToEnd(-1,40,R.id.vip_right_user_upgrade_button_cacncel)
            // Points the cancel button's end at this button, when that reference is non-null, so
            // the two views are linked from both sides.
            vipRightUserUpgradeButtonCacncel?.endToStart=R.id.vip_right_user_upgrade_button_sure
            endTo(-1,40, LayoutParams.PARENT_ID)
            // The cancel binder also uses weight 1, so the two buttons split the row evenly.
            horizontalWeight(1f)
        }
        val builder=DrawableBuilder()
        builder.radius=AdaptScreenUtils.pt2Px(16f).toFloat()
        builder.setSolidColors(getColor(R.color.pressed_solid_color, null),getColor(R.color.colorprimary, null))
        textView.background=builder.build()
        // A registered okClickListener takes over the click entirely; only without one does the
        // button dismiss the dialog itself.
        textView.setThrottledClickListener(200) {
            (vipDialog.okClickListener?.onClick(vipDialog) ?: vipDialog.dismiss())
        }
    }
}
