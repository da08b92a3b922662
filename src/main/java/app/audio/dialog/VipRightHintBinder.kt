/*
 * Sets up the dialog's description line. It uses desc as the text, size 14, the tertiary text
 * colour and centred gravity, at full width and wrapped height. The line is anchored 24 below the
 * parent's top and centred across.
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

class VipRightHintBinder(private val vipDialog: DialogVipUserRightUserUp) : (DbTextView) -> Unit{
    override  fun invoke(textView:DbTextView){
        textView.text=vipDialog.desc
        CompatUtils.setTextSizePtRes(textView,14)
        textView.setTextColor(getColor(R.color.colortexttertiary, null))
        textView.gravity=Gravity.CENTER
        textView.setLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT) {
            topTo(-1,24, LayoutParams.PARENT_ID)
            // Passes -20 to centeredHorizontal, where the subtitle and title binders pass no
            // argument, so this line's horizontal placement is set up differently from theirs.
            centeredHorizontal(-20)
        }
    }
}
