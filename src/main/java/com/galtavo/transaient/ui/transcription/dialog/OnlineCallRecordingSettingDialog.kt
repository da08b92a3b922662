/*
 * A bottom panel for call recording settings with a height seek bar, a mic switch and a preview
 * area, built from a view binding in onCreate. The screen passes in the mic's starting state and a
 * Boolean callback. Each control's event goes through onGenericEvent with an action number, and
 * only the mic switch's choice reaches the callback. settingBinding stays null until onCreate has
 * run, so the screen can only sync the switch after the dialog is shown.
 */
package com.galtavo.transaient.ui.transcription.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.talrefen.base.R.style.ViewerDialogBase
import com.galtavo.transaient.databinding.DialogOnlineCallRecordingSettingBinding
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * 在线通话录音设置弹窗：高度调节 + 麦克风开关。
 */
class OnlineCallRecordingSettingDialog(
    context: Context,
    private val selected: Boolean,
    val callback: ((Boolean) -> Unit)?,
) : BaseDialog(context, ViewerDialogBase) {

    private lateinit var binding: DialogOnlineCallRecordingSettingBinding

    /** The dialog's views once it is created; the screen keeps the mic switch in step with its own. */
    val settingBinding: DialogOnlineCallRecordingSettingBinding?
        get() = if (::binding.isInitialized) binding else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogOnlineCallRecordingSettingBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()

        // An empty listener makes the panel take its own taps, so taps inside it do not fall
        // through to the root's listener.
        binding.dialogOnlineCallSettingPanel.setThrottledClickListener(200L) {}
        // Taps on the root outside the panel send action 0, which onGenericEvent drops.
        binding.root.setThrottledClickListener(200L) {
            callback?.onGenericEvent(action = 0, type = null)
        }

        binding.layoutSeekBarView.seekBarView.bindTargetView(binding.dialogOnlineCallSettingPanel)
        binding.layoutSeekBarView.seekBarView.onHeightStopChangeListener = { height ->
            callback?.onGenericEvent(1, height)
        }

        // The switch starts from the selected value given to the constructor, not from any saved
        // state.
        binding.onlineCallMicSwitch.setSelectState(selected)

        // Calling apply() first changes the switch state before the new value is reported as
        // action 2.
        binding.onlineCallMicSwitch.selectListener = { isSelect, apply ->
            apply()
            callback?.onGenericEvent(2, isSelect)
        }

        binding.onlineCallPreviewContainer.setThrottledClickListener(200L) {
            callback?.onGenericEvent(3, 100)
        }
    }

    /** The panel's events reach the screen's callback; the call recording screen handles the mic switch (2). */
    private fun ((Boolean) -> Unit).onGenericEvent(action: Int, type: Any?) {
        if (action == 2) invoke(type as Boolean)
    }

    companion object {
        const val defaultValue: Int = 0
    }
}
