/*
 * Inflates a five-action menu dialog. Taps outside the inner panel close it, and taps on the panel
 * itself do nothing. Each of the five buttons runs its matching nullable action, read at click
 * time, so actions can be assigned before or after show(). The dialog does not close itself after
 * an action runs.
 */
package com.galtavo.transaient.ui.flash_record.details.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.insets.setThrottledClickListener
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogElneZoOperateBinding
import com.galtavo.transaient.ui.base.BaseDialog

class ElneZoOperateDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    lateinit var binding: DialogElneZoOperateBinding

    /**
     * Any action may stay null; a tap on its button then does nothing.
     */
    var firstAction: (() -> Unit)? = null
    var secondAction: (() -> Unit)? = null
    var thirdAction: (() -> Unit)? = null
    var fourthAction: (() -> Unit)? = null
    var fifthAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_elne_zo_operate, null, false)
        binding = DialogElneZoOperateBinding.bind(content)

        // Taps on the root outside the panel close the dialog.
        content.setThrottledClickListener(200L) {
            dismiss()
        }
        // This no-op listener makes the panel consume its own taps, so they never reach the root's
        // dismiss listener.
        binding.dialogElneZoOperateLl.setThrottledClickListener(200L) {

        }
        setContentView(binding.root)

        applyFullColorBackground()

        binding.dialogElneZoOperate1.setThrottledClickListener(200L) {
            firstAction?.let { action -> action() }
        }
        binding.dialogElneZoOperate2.setThrottledClickListener(200L) {
            secondAction?.let { action -> action() }
        }
        binding.dialogElneZoOperate3.setThrottledClickListener(200L) {
            thirdAction?.let { action -> action() }
        }
        binding.dialogElneZoOperate4.setThrottledClickListener(200L) {
            fourthAction?.let { action -> action() }
        }
        binding.dialogElneZoOperate5.setThrottledClickListener(200L) {
            fifthAction?.let { action -> action() }
        }

    }
}
