/*
 * Turns ConfirmDialog into a delete prompt. After the base onCreate builds the views, it relabels
 * the confirm button with the delete string, gives it a rounded gradient background and
 * error-style text color, and shows the subtitle row only when a subtitle is given. Empty labels
 * are passed up, so the base keeps the layout's cancel text and the confirm text is set here.
 */
package com.galtavo.transaient.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.galtavo.transaient.ext.getColor
import app.insets.hideView
import app.insets.showView
import app.reflect.CompatUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.zenderex.atmosphere.skin.R as SkinR
import app.drawable.DrawableBuilder

class DeleteConfirmDialog(context: Context, title: String, subtitle: String?,
 onDismiss: ((Boolean) -> Unit)?
) : ConfirmDialog(context,title,subtitle,"","",null,onDismiss){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.dialogConfirmBtn.setTextColor(SkinR.color.colorgraywhite.getColor(context))
        binding.dialogConfirmBtn.text = CompatUtils.getStringRes(com.galtavo.string.R.string.delete)
        val builder = DrawableBuilder()
        builder.setGradientColors(
            SkinR.color.pressed_solid_color.getColor(context),
            SkinR.color.colorerror.getColor(context))
        builder.cornerRadius = AdaptScreenUtils.pt2Px(12F).toFloat()
        val layout = builder.build()
        binding.dialogConfirmBtn.background =  layout
        binding.dialogConfirmBtn.setTextColor(SkinR.color.colorOnError.getColor(context))

        if(TextUtils.isEmpty(subtitle)){
            binding.tvDialogConfirmSubtitle.hideView()
        }
        else { binding.tvDialogConfirmSubtitle.showView()}

    }
}
