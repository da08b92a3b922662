/*
 * Shows a bottom confirmation dialog with an optional title and subtitle and reports how it was
 * closed. result stays 0 when the background is tapped, becomes 1 for the confirm button and 2 for
 * cancel, and dismiss passes it to onDismissResult.
 */
package com.galtavo.transaient.ui.note.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener

import com.galtavo.transaient.databinding.DialogConfirmBottomStyleBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.base.BaseDialog

import java.lang.ref.WeakReference

open class BottomStyleConfirmDialog(
    ctx: BaseDataBindActivity<*>,
    private val titleText: String?,
    private val subtitleText: String?,
    private var onDismissResult: ((Int) -> Unit)?,
) : BaseDialog(ctx, com.talrefen.base.R.style.ViewerDialogBase){
    private var result = 0
    private lateinit var binding: DialogConfirmBottomStyleBinding
    private val hostContext: Context = ctx

    companion object {
        /**
         * Weak reference shared by all instances, so holding a dialog here does not keep it alive.
         */
        var dialogRef: WeakReference<BottomStyleConfirmDialog>? = null
    }

    final override fun isFullScreen(): Boolean = false

    // 关闭时把点击结果回传给调用方
    final override fun dismiss() {
        // The callback is cleared after its first call, so a later dismiss, such as one from
        // DismissOnDestroyObserver, reports nothing more.
        super.dismiss()
        onDismissResult?.invoke(result)
        onDismissResult = null
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=DialogConfirmBottomStyleBinding.inflate(LayoutInflater.from(hostContext))
        setContentView(binding.root)
        applyPanelInset(com.zenderex.atmosphere.skin.R.color.dialog_color.getColor(hostContext),binding.container)
        applyFullColorBackground()
        // A null or empty title or subtitle leaves the text that the layout already provides.
        if (!TextUtils.isEmpty(titleText)) {
            binding.title.text = titleText ?: ""
        }
        if (!TextUtils.isEmpty(subtitleText)) {
            binding.subtitle.text = subtitleText ?: ""
        }
        // A background tap dismisses with result still 0.
        binding.root.setThrottledClickListener(200L) { dismiss() }
        binding.dialogConfirmSave.setThrottledClickListener(200L) {
            result = 1
            dismiss()
        }
        binding.dialogConfirmCancel.setThrottledClickListener(200L) {
            result = 2
            dismiss()
        }
    }
}
