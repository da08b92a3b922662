/*
 * Builds a help dialog that can close in four ways: a tap on the root, the close button, the
 * continue button, or the seek bar view reporting that its height stopped changing. onCreate
 * inflates the binding and sets it as content. It then applies the background and panel colour
 * before wiring the listeners.
 */
package com.galtavo.transaient.ui.guide

import android.content.Context
import android.os.Bundle
import com.galtavo.transaient.ext.getColor
import app.insets.setThrottledClickListener
import com.galtavo.transaient.databinding.DialogWelnoVelHelpBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.skin.R as SkinR

/**
 * 通话翻译帮助
 */
class WelnoVelHelpDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {


    companion object {
        const val DEFAULT_ITEM_INDEX = 0
    }

    /**
     * Assigned only in onCreate; reading it before then throws.
     */
    private lateinit var binding: DialogWelnoVelHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogWelnoVelHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyFullColorBackground()

        applyPanelInset(
            SkinR.color.colorbgcontainer.getColor(context),
            binding.dialogWelnoVelHelpContainer
        )

        // 消费面板点击，避免触发外部关闭
        binding.dialogWelnoVelHelpContainer.setThrottledClickListener(200L) { }

        // Taps on the root close the dialog. The empty panel handler above stops taps inside the
        // panel from reaching here.
        binding.root.setThrottledClickListener(200L) { dismiss() }

        binding.layoutSeekBarView.seekBarView.bindTargetView(binding.dialogWelnoVelHelpContainer)

        // Once the seek bar view reports that its height has stopped changing, the dialog closes.
        binding.layoutSeekBarView.seekBarView.onHeightStopChangeListener = {
            dismiss()
        }

        binding.dialogWelnoVelHelpClose.setThrottledClickListener(200L) { dismiss() }

        binding.dialogWelnoVelHelpContinue.setThrottledClickListener(200L) { dismiss() }
    }
}
