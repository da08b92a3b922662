/*
 * Builds a two-button confirm dialog with a title, an optional subtitle and optional button
 * labels, and reports the result once through onDismiss. Both buttons pass clicks to
 * ConfirmDialogClickListener, with index 0 for confirm and 1 for cancel. The callback receives
 * whatever confirmed holds at dismiss time. onViewReady runs last in onCreate with the confirm
 * button, after all texts are set, so it can restyle that button.
 */
package com.galtavo.transaient.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.activation.ConfirmDialogClickListener
import app.insets.setThrottledClickListener
import app.permission.DialogResultListener
import com.talrefen.base.R as BaseR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogConfirmBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.view.DbTextView

open class ConfirmDialog(context: Context, title: String, subtitle: String?,
                          cancelText: String?, confirmText: String?,
                          onViewReady: ((c: DbTextView) -> Unit)? ,
                          onDismiss: ((Boolean) -> Unit)?
) : BaseDialog(context,BaseR.style.ViewerDialogBase) ,
    DialogResultListener
{

    private val title: String = title
    // Protected so DeleteConfirmDialog can decide whether to show the subtitle row.
    protected val subtitle: String? = subtitle
    private val cancelText: String? = cancelText
    private val confirmText: String? = confirmText
    private val onViewReady: ((c: DbTextView) -> Unit)? = onViewReady

    /**
     * Generated binding
     */
    lateinit var binding: DialogConfirmBinding

    private var onDismiss: ((Boolean) -> Unit)? = onDismiss

    @JvmField
    var confirmed = false

    companion object {
        const val initialValue = 0
    }

    // The callback is taken and cleared before it runs, so neither a dismiss made from inside it
    // nor any later dismiss reports twice. confirmed starts false, so a close that never sets it
    // reports false.
    final override fun dismiss() {
        super.dismiss()
        val l = onDismiss
        onDismiss = null
        l?.invoke(confirmed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DialogConfirmBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.dialog_confirm,null , false))
        setContentView(binding.root)
            applyFullColorBackground()

            binding.tvDialogConfirmTitle.setText(title)

            binding.tvDialogConfirmSubtitle.setText(subtitle?:"")
            
            binding.dialogConfirmBtn.setThrottledClickListener(200, ConfirmDialogClickListener(this, 0))
            binding.dialogCancelBtn.setThrottledClickListener(200, ConfirmDialogClickListener(this, 1))

            // Null or empty labels keep the layout's default text; DeleteConfirmDialog relies on
            // this by passing empty strings.
            if(!cancelText.isNullOrEmpty()){
                binding.dialogCancelBtn.text = cancelText
            }

            if(!confirmText.isNullOrEmpty()){
                binding.dialogConfirmBtn.text = confirmText
            }

            onViewReady?.invoke( binding.dialogConfirmBtn)

    }
}
