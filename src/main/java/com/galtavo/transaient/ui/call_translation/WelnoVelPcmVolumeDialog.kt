/*
 * Shows three seek bars and text labels for the gains held in GainConfigHolder.config. onCreate
 * first rebuilds that config from PcmUtils, then sets each bar's progress and label from it, and
 * only then attaches the seek-bar listeners. As a result, the progress that onCreate sets reaches
 * no listener. Dragging a bar calls a PcmVolumeSliderCallback keyed 0, 1 or 2, and the root,
 * restore and close views use DialogButtonClickListener keyed 0, 1 and 2.
 */
package com.galtavo.transaient.ui.call_translation

import android.content.Context
import android.os.Bundle
import android.widget.SeekBar
import app.welnovel.DialogButtonClickListener
import app.welnovel.GainConfigHolder
import app.welnovel.PcmVolumeSliderCallback
import app.welnovel.TtsGainConfig
import com.galtavo.transaient.databinding.DialogWelnoVelPcmVolumeBinding
import com.galtavo.transaient.ui.base.BaseDialog
import app.ble.connect.DeviceHelper
import app.insets.setThrottledClickListener
import kotlin.math.roundToInt
import app.headset.route.PcmUtils

/** Dialog for tuning the PCM gains of DL TTS, UL TTS and DL recognition audio. */
class WelnoVelPcmVolumeDialog(context: Context, themeResId: Int) :
    BaseDialog(context, themeResId) {

    override fun isTranslationDialog(): Boolean = true

    /**
     * Set in onCreate; calling bindLabelTexts or restoreSeekBarProgress before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogWelnoVelPcmVolumeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogWelnoVelPcmVolumeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyFullColorBackground()

        binding.dialogWelnoVelPcmVolumeRoot.setThrottledClickListener(200L, DialogButtonClickListener(this, 0))
        // An empty handler on the panel, so a tap inside it runs no dialog action of its own.
        binding.dialogWelnoVelPcmVolumePanel.setThrottledClickListener(200L) { }

        // Must run before the next two calls, which both read this config.
        GainConfigHolder.config = TtsGainConfig(
            PcmUtils.pitchFactor,
            PcmUtils.volumeScale,
            PcmUtils.speedFactor,
        )
        restoreSeekBarProgress()
        bindLabelTexts()

        binding.pcmVolumeDlTtsSeek.setOnSeekBarChangeListener(
            userProgressListener(PcmVolumeSliderCallback(this, 0)),
        )
        binding.pcmVolumeUlTtsSeek.setOnSeekBarChangeListener(
            userProgressListener(PcmVolumeSliderCallback(this, 1)),
        )
        binding.pcmVolumeDlRecognitionSeek.setOnSeekBarChangeListener(
            userProgressListener(PcmVolumeSliderCallback(this, 2)),
        )

        binding.dialogWelnoVelPcmVolumeRestoreTv.setThrottledClickListener(200L, DialogButtonClickListener(this, 1))
        binding.dialogWelnoVelPcmVolumeCloseTv.setThrottledClickListener(200L, DialogButtonClickListener(this, 2))
    }

    /** Only progress that the user drags reaches the callback, not progress set from code. */
    private fun userProgressListener(callback: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Progress assigned from code, as in a later restoreSeekBarProgress call, arrives with
            // fromUser false, so it never reaches the callback.
            if (fromUser) callback(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    fun bindLabelTexts() {
        // Each label formats the gain held in the config at call time, not the seek bar's current
        // progress.
        binding.pcmVolumeDlTtsValueTv.text = DeviceHelper.formatVolume(GainConfigHolder.config.dlTtsPlaybackGain)
        binding.pcmVolumeUlTtsValueTv.text = DeviceHelper.formatVolume(GainConfigHolder.config.ulTtsPlaybackGain)
        binding.pcmVolumeDlRecognitionValueTv.text = DeviceHelper.formatVolume(GainConfigHolder.config.dlRecognitionLinearGain)
    }

    // Maps each clamped gain linearly onto its seek bar's progress range.
    fun restoreSeekBarProgress() {
        val cfg = GainConfigHolder.config
        // Gain 2.25 gives (1.25 / 2.5) * 250 = 125; gain 5 is clamped to 3.5 and gives 250.
        binding.pcmVolumeDlTtsSeek.progress = ((cfg.dlTtsPlaybackGain.coerceIn(1f, 3.5f) - 1f) / 2.5f * 250f).roundToInt().coerceIn(0, 250)
        // Gain 0.85 gives (0.35 / 0.7) * 70 = 35; anything below 0.5 gives 0.
        binding.pcmVolumeUlTtsSeek.progress = ((cfg.ulTtsPlaybackGain.coerceIn(0.5f, 1.2f) - 0.5f) / (1.2f - 0.5f) * 70f).roundToInt().coerceIn(0, 70)
        val clamped = cfg.dlRecognitionLinearGain.coerceIn(1f, 3.5f)
        // Uses the same 1 to 3.5 scale as the DL TTS bar, so gain 0.5 gives 0 and 3.5 gives 250.
        binding.pcmVolumeDlRecognitionSeek.progress = ((clamped.coerceIn(1f, 3.5f) - 1f) / 2.5f * 250f).roundToInt().coerceIn(0, 250)
    }

    companion object {
        /** Unity gain: DeviceHelper.formatVolume shows it as 0 dB. */
        const val defaultVolumeRatio = 1f
    }
}
