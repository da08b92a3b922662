/*
 * Builds a message dialog with a title, an optional subtitle, a confirm button and a cancel button
 * shown only on request, and reports confirmed once through onDismiss when it closes.
 * roundedBackground replaces the container background with a rounded, filled drawable.
 * subtitleColor overrides the subtitle's text color when given. Clicks go to
 * ConfirmMessageDialogClickListener, with index 0 for confirm and 1 for cancel.
 */
package com.galtavo.transaient.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import app.activation.ConfirmMessageDialogClickListener
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.talrefen.base.databinding.DialogConfirmMessageBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.skin.R as SkinR
import app.drawable.DrawableBuilder

open class ConfirmMessageDialog(context: Context, title: String, subtitle: String?,
    confirmText: String?, showCancel: Boolean?, roundedBackground: Boolean?,
    cancelText: String?, subtitleColor: Int?,  onDismiss: ((Boolean) -> Unit)?
) : BaseDialog(context,R.style.ViewerDialogBase){
    private val title: String = title
    private val subtitle: String? = subtitle
    private val confirmText: String? = confirmText
    private val showCancel: Boolean? = showCancel
    /**
     * Holds the roundedBackground argument; only true builds the rounded drawable, while null or
     * false keeps the layout background.
     */
    private val roundedTop: Boolean? = roundedBackground
    private val cancelText: String? = cancelText
    private val subtitleColor: Int? = subtitleColor
    /**
     * Generated binding
     */
    lateinit var binding: DialogConfirmMessageBinding

    private var onDismiss:  ((Boolean) -> Unit)? = onDismiss

    @JvmField
    var confirmed = false

    companion object {
        const val initialValue = 0
    }

    /**
     * The callback is cleared before it runs, so later dismiss calls do not call it again.
     */
    final override fun dismiss() {
        // confirmed is read here, after the window closes, so it must be set before dismiss; it
        // starts false, so a close that never sets it reports false.
        super.dismiss()
        val callback = onDismiss
        onDismiss = null
        callback?.invoke(confirmed)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
                DialogConfirmMessageBinding.bind(
                        LayoutInflater.from(context)
                                .inflate(R.layout.dialog_confirm_message,null , false))
            setContentView(binding.root)
            applyFullColorBackground()

        if(roundedTop == true) {
            val builder = DrawableBuilder()
            // The 24 pt radius goes through pt2Px, so the corners follow the adapted screen scale.
            builder.cornerRadius = AdaptScreenUtils.pt2Px(24F).toFloat()
            builder.color = getColor(SkinR.color.colorbgcontainer, null)
            val layout = builder.build()
            binding.dialogConfirmBg.background = layout
        }

        binding.tvDialogConfirmTitle.setText(title)

            binding.tvDialogConfirmSubtitle.setText(subtitle?:"")
        // A null or empty subtitle hides the row, so the title stands alone.
        binding.tvDialogConfirmSubtitle.setViewVisible(!TextUtils.isEmpty(subtitle))
            if(subtitleColor !=null){
                binding.tvDialogConfirmSubtitle.setTextColor(subtitleColor!!)
            }

            binding.dialogConfirmBtn.setThrottledClickListener(200,ConfirmMessageDialogClickListener(this,0))
            binding.dialogCancelBtn.setThrottledClickListener(200,ConfirmMessageDialogClickListener(this,1))
            // A null showCancel counts as false, so the cancel button is hidden unless true is
            // passed.
            binding.dialogCancelBtn.setViewVisible(showCancel?:false)

            if(!TextUtils.isEmpty(confirmText)){
                binding.dialogConfirmBtn.text = confirmText
            }

        if(!TextUtils.isEmpty(cancelText)){
            binding.dialogCancelBtn.text = cancelText
        }

    }
}
