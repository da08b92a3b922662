/*
 * Applies the dialog's subtitle text, size 14, the primary text colour and centred gravity to the
 * given view. It then makes the view full width and content height, constrained 4 from the parent
 * top and centred across.
 */
package app.audio.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class VipRightSubtitleBinder(private val vipDialog: DialogVipUserRightUserUp) : (DbTextView) -> Unit{
    override  fun invoke(textView:DbTextView){
        textView.text=vipDialog.subtitle
        CompatUtils.setTextSizePtRes(textView,14)
        textView.setTextColor(getColor(R.color.colortextprimary, null))
        textView.gravity=Gravity.CENTER
        textView.setLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The anchor is PARENT_ID with an offset of 4, against 24 in the hint binder, so the
            // subtitle sits nearer the parent's top.
            topTo(-1,4, LayoutParams.PARENT_ID)
            centeredHorizontal()
        }
    }
}
