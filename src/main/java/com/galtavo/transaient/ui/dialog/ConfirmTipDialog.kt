/*
 * Shows a single-button tip dialog with a title and an optional subtitle; the state page tag view
 * carries the confirm label and acts as its only button. Clicking the tag sets confirmed and then
 * dismisses. The dialog takes no result callback of its own, and the subtitle row is hidden when
 * there is no subtitle.
 */
package com.galtavo.transaient.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.permission.DialogResultListener
import com.talrefen.base.R
import com.talrefen.base.databinding.DialogTipConfirmBinding
import com.galtavo.transaient.ui.base.BaseDialog

open class ConfirmTipDialog(context: Context,title: String, subtitle: String?,
                      confirmText: String?) :
BaseDialog(context,R.style.ViewerDialogBase) ,
    DialogResultListener{

    private val title: String = title
    private val subtitle: String? = subtitle
    private val confirmText: String? = confirmText

    /**
     * Generated binding
     */
    lateinit var binding: DialogTipConfirmBinding

    /** Set when the confirm button closes the dialog; its dismiss listener reads it. */
    @JvmField
    var confirmed = false



    final override  fun dismiss() {
        super.dismiss()
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
                DialogTipConfirmBinding.bind(
                        LayoutInflater.from(context)
                                .inflate(R.layout.dialog_tip_confirm,null , false))
            setContentView(binding.root)
            applyFullColorBackground()
            // A null or empty label keeps the layout's text on the tag view.
            if(!TextUtils.isEmpty(confirmText)) {
                binding.dialogTipConfirmStatePageTag.text = confirmText
            }
            binding.tvDialogConfirmTitle.setText(title)

            binding.tvDialogConfirmSubtitle.setText(subtitle?:"")
            binding.tvDialogConfirmSubtitle.setViewVisible(!TextUtils.isEmpty(subtitle))
            // confirmed is set before dismiss so anything that runs on dismiss sees true; any
            // other close leaves it false.
            binding.dialogTipConfirmStatePageTag.setThrottledClickListener(200) {
                confirmed = true
                dismiss()
            }

        }
}
