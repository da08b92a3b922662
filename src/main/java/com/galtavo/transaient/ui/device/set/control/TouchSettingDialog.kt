/*
 * Shows a touch settings panel with a touch-lock switch, built like TouchSelectDialog: the seek
 * bar is linked to the panel, a stopped height change dismisses it, and taps on the panel are
 * consumed. Clicks on the root and on the switch both go to SettingDialogClickListener, told apart
 * by the indices 0 and 1. Every time the dialog starts, fetchTouchLockAndUpdate is launched in the
 * dialog's lifecycle scope.
 */
package com.galtavo.transaient.ui.device.set.control

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.galtavo.transaient.databinding.DialogTouchSettingsBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.skin.R
import app.lifecycle.LifecycleScopes
import app.error.RequestHelper
import app.touchcontrol.fetchTouchLockAndUpdate
import app.touchcontrol.SettingDialogClickListener
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener

class TouchSettingDialog(context: Context, themeResId: Int) :
    BaseDialog(context, themeResId) {

    lateinit var binding: DialogTouchSettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTouchSettingsBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()
        applyPanelInset(getColor(R.color.colorbgcontainer, context), binding.dialogTouchSettingsContainer)
        with(binding.layoutSeekBarView.seekBarView) {
            bindTargetView(binding.dialogTouchSettingsContainer)
        }
        // When the drag stops, the dialog closes.
        binding.layoutSeekBarView.seekBarView.onHeightStopChangeListener = { dismiss() }
        // Clicks on the panel itself are consumed
        binding.dialogTouchSettingsContainer.setThrottledClickListener(200L) { }

        // Both handlers are the same class, given the dialog and an index that separates the
        // root-tap case from the switch case.
        rootView.setThrottledClickListener(200L, SettingDialogClickListener(this, 0))
        binding.ivTouchLockSwitch.setThrottledClickListener(200L, SettingDialogClickListener(this, 1))
    }

    override fun onStart() {
        super.onStart()
        // Placed in onStart rather than onCreate, so the fetch runs again each time the dialog is
        // shown.
        RequestHelper.launchDefault(LifecycleScopes.scopeOf(this)) { fetchTouchLockAndUpdate() }
    }
}
