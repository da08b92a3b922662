/*
 * Styles the title view with the dialog's title at size 18, centred gravity and the primary text
 * colour. It lays the view out at full width and content height, centred horizontally.
 */
package app.audio.dialog

import android.view.Gravity
import android.view.ViewGroup
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class VipRightTitleBinder(private val vipDialog: DialogVipUserRightUserUp) : (DbTextView) -> Unit{
    override  fun invoke(textView:DbTextView){
      textView.text=vipDialog.title
        CompatUtils.setTextSizePtRes(textView,18)
        textView.gravity= Gravity.CENTER
        textView.setLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Only horizontal centring is applied; unlike the hint and subtitle, no top constraint
            // is given here.
            centeredHorizontal()
        }
        textView.setTextColor(getColor(R.color.colortextprimary, null))
    }
}
