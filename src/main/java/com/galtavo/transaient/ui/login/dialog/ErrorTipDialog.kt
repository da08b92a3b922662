/*
 * Dialog that shows the text of its message property as an error tip. The text is copied into the
 * view only in onCreate, so message must be set before the dialog is first shown.
 */
package com.galtavo.transaient.ui.login.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.blankj.utilcode.util.ThreadUtils
import com.talrefen.base.R
import com.talrefen.base.databinding.DialogErrorTipBinding
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * 错误提示框
 */
class ErrorTipDialog(context: Context, isSoft: Int) :
    BaseDialog(context, isSoft) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogErrorTipBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.dialog_error_tip, null, false)
        )
        setContentView(binding.root)
        applyFullColorBackground()
        // A null message leaves the text view empty.
        binding.errorTipText.text = message
        ThreadUtils.runOnUiThreadDelayed({ }, 2000L)
    }

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    private lateinit var binding: DialogErrorTipBinding

    var message: String? = null
}
