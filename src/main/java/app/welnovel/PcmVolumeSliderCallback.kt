/*
 * Maps a slider position to a gain for one of three slots, stores it in the shared
 * GainConfigHolder config, and shows the formatted value in the dialog.
 */
package app.welnovel

import app.ble.connect.DeviceHelper
import com.galtavo.transaient.ui.call_translation.WelnoVelPcmVolumeDialog

/**
 * [WelnoVelPcmVolumeDialog] 的进度回调：按 slot 更新对应增益，保存配置后刷新数值显示。
 */
internal class PcmVolumeSliderCallback(
    private val dialog: WelnoVelPcmVolumeDialog,
    private val slot: Int,
) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        when (slot) {
            0 -> {
                // Maps 0..250 onto 1.0..3.5; for example, progress 100 gives 100/250*2.5+1 = 2.0.
                GainConfigHolder.config.dlTtsPlaybackGain = progress / 250f * 2.5f + 1f
                // The shared config object is changed in place and then handed back to setConfig.
                GainConfigHolder.setConfig(GainConfigHolder.config)
                dialog.binding.pcmVolumeDlTtsValueTv.text = DeviceHelper.formatVolume(GainConfigHolder.config.dlTtsPlaybackGain)
            }
            1 -> {
                // Maps 0..70 onto 0.5..about 1.2; for example, progress 35 gives
                // 0.5*0.70000005+0.5, about 0.85.
                GainConfigHolder.config.ulTtsPlaybackGain = progress / 70f * 0.70000005f + 0.5f
                GainConfigHolder.setConfig(GainConfigHolder.config)
                dialog.binding.pcmVolumeUlTtsValueTv.text = DeviceHelper.formatVolume(GainConfigHolder.config.ulTtsPlaybackGain)
            }
            else -> {
                GainConfigHolder.config.dlRecognitionLinearGain = progress / 250f * 2.5f + 1f
                GainConfigHolder.setConfig(GainConfigHolder.config)
                dialog.binding.pcmVolumeDlRecognitionValueTv.text = DeviceHelper.formatVolume(GainConfigHolder.config.dlRecognitionLinearGain)
            }
        }
    }
}
