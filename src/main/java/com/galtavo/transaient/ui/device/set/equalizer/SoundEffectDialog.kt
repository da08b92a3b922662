/*
 * A dialog opened from EqualizerActivity that lists sound-effect presets as EarphoneEQEntityInfoVm
 * rows, shown through MultiTypeAdapter and SoundEffectItemBinder. soundEffectPresetsCoroutine
 * loads the presets inside the CoroutineScope held in loadScope. onCreate starts that scope,
 * onDetachedFromWindow cancels and clears it, and onAttachedToWindow starts a new one only when it
 * is null.
 */
package com.galtavo.transaient.ui.device.set.equalizer

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrefen.base.R.style
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.transaient.databinding.DialogSoundEffectBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.skin.R
import app.equalizer.EqualizerCallback
import app.equalizer.SoundEffectItemBinder
import app.equalizer.soundEffectPresetsCoroutine
import app.error.RequestHelper
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import app.lambda.ActionLambda

class SoundEffectDialog(activity: EqualizerActivity, val dialogListener: EqualizerCallback) :
    BaseDialog(activity, style.ViewerDialogBase) {

    lateinit var binding: DialogSoundEffectBinding

    @JvmField
    val adapter = MultiTypeAdapter()

    /**
     * Non-null only while a load scope is live; the null check in onAttachedToWindow relies on
     * onDetachedFromWindow resetting it.
     */
    private var loadScope: CoroutineScope? = null

    private fun loadPresets() {
        // A fresh scope per load, so cancelling an old one on detach never touches the next load.
        val scope = CoroutineScope(Dispatchers.IO)
        loadScope = scope
        RequestHelper.launchDefault(
            scope
        ) { soundEffectPresetsCoroutine(this@SoundEffectDialog) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first show onCreate has already set loadScope, so this skips; after a dismiss and
        // re-show, onCreate does not run again and this starts a fresh load.
        if (loadScope == null) loadPresets()
    }

    override fun onDetachedFromWindow() {
        loadScope?.cancel()
        loadScope = null
        super.onDetachedFromWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSoundEffectBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()

        //seekBarView
        binding.layoutSeekBarView.seekBarView.bindTargetView(binding.dialogTouchSettingsContainer)
        binding.layoutSeekBarView.seekBarView.onHeightStopChangeListener = { ActionLambda(this, 4)(it) }

        // Taps on the panel stay there; a tap outside it closes the dialog.
        binding.dialogTouchSettingsContainer.setThrottledClickListener(200) {}

        rootView.setThrottledClickListener(200) { dismiss() }

        binding.llTouchLockContainer.layoutManager = LinearLayoutManager(context)
        binding.llTouchLockContainer.adapter = adapter

        applyPanelInset(getColor(R.color.colorbgcontainer, context), binding.dialogTouchSettingsContainer)

        //元素绑定
        adapter.register(EarphoneEQEntityInfoVm::class.java, SoundEffectItemBinder(this))

        // This scope is created here on the IO dispatcher and is cancelled when the window detaches.
        loadPresets()
    }
}
