package com.galtavo.transaient.base

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.talrefen.base.R
import com.galtavo.transaient.databinding.DialogPermissionBinding
import com.galtavo.transaient.ui.base.BaseDialog
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener

/**
 * 请求权限弹框
 */
class RequestAtmospherePermissionsDialog(
    context: Activity,

    private val message: String?,
) : BaseDialog(context, R.style.ViewerDialogBase) {

    /** 1 once the user has agreed with the button; any other close leaves it at DEFAULT_GRAVITY. */
    var dialogState = DEFAULT_GRAVITY

    private lateinit var binding: DialogPermissionBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        // binding is lateinit, so it must be assigned here before any member reads it, or access
        // throws.
        binding = DialogPermissionBinding.inflate(inflater)
        applyFullColorBackground()

        // 内容
        if (!TextUtils.isEmpty(message)) binding.dialogPermissionContentTv.text = message

        setContentView(binding.root)

        // The button marks the dialog agreed, then dismisses it through cancel(); repeat taps are
        // throttled with a 200 ms window.
        binding.dialogPermissionBtn.setThrottledClickListener(200L) {
            dialogState = 1
            cancel()
        }
    }

    companion object {
        const val DEFAULT_GRAVITY = 0
    }
}
