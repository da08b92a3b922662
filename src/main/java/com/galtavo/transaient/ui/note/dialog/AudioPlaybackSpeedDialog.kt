/*
 * Shows a dialog for choosing an audio playback speed and a font size. onCreate inflates the
 * layout, marks the options matching the speed and font size stored in ServiceHub.cacheInterface,
 * and attaches throttled click listeners. Each option click highlights that option, saves it to
 * the cache and then passes it to the matching constructor callback, so the caller applies the
 * change. Tapping the background dismisses the dialog, while taps on the panel itself are
 * absorbed. The selection helpers read binding, so they only work once onCreate has assigned it.
 */
package com.galtavo.transaient.ui.note.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import app.insets.ResourceDisplayKt.getColor
import com.galtavo.transaient.ext.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener

import com.galtavo.entity.ann.AudioPlaybackSpeed
import com.galtavo.entity.ann.FontSettings
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.DialogAudioPlaybackSpeedBinding
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * onSpeedSelected and onFontSizeSelected run on each option click, after the new value has already
 * been written to the cache.
 */
class AudioPlaybackSpeedDialog(
    ctx: Context,
    private val onSpeedSelected: (AudioPlaybackSpeed) -> Unit,
    private val onFontSizeSelected: Function1<FontSettings, Unit>,
) : BaseDialog(ctx, com.talrefen.base.R.style.ViewerDialogBase){

    /**
     * Assigned in onCreate; updateSpeedSelection and updateFontSelection both use it, so calling
     * either one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogAudioPlaybackSpeedBinding
    private companion object {
        private val INITIAL_VALUE=0
    }
    /**
     * 更新速度选择状态
     */
    private fun updateSpeedSelection(select: AudioPlaybackSpeed) {
        // The when is used as an expression without an else, so it must cover every
        // AudioPlaybackSpeed value; each value maps to one of six option views.
        val targetText: View = when (select) {
            AudioPlaybackSpeed.Normal -> {
                binding.dialogAudioPlayback100
            }
            AudioPlaybackSpeed.Slow_75x -> {
                binding.dialogAudioPlayback075
            }
            AudioPlaybackSpeed.Slow_05x -> {
                binding.dialogAudioPlayback050
            }
            AudioPlaybackSpeed.Accelerate_125x -> {
                binding.dialogAudioPlayback125
            }
            AudioPlaybackSpeed.Accelerate_150x -> {
                binding.dialogAudioPlayback150
            }
            AudioPlaybackSpeed.Accelerate_200x -> {
                binding.dialogAudioPlayback200
            }
        }
        // 清除所有选中状态
        val lll= binding.lll
        // Deselects every TextView child of lll except the target, and children that are not
        // TextViews keep their state. For example, if the 0.5x option was selected and Normal is
        // chosen, the loop clears 0.5x and skips the 1.0x view, which is set selected below.
        for (i in 0 until lll.childCount) {
            val view = lll.getChildAt(i)
            if (view != targetText && view is TextView) {
                view.setSelected(false)
            }
        }
        // 设置目标视图为选中状态
        targetText.setSelected(true)
    }
    /**
     * The highlight updates first, then the speed is persisted, then onSpeedSelected runs, so the
     * callback can read the new speed from the cache.
     */
    private fun applySpeed(speed: AudioPlaybackSpeed){
        updateSpeedSelection(speed)
        // 保存用户选择
        ServiceHub.cacheInterface.saveCurrentPlaybackSpeed(speed)
        // 通知播放器应用速度变化
        onSpeedSelected.invoke(speed)
    }
    /**
     * Selects exactly one of the four font views and clears the other three; a value that matches
     * none of the four branches leaves every view as it was.
     */
    private fun updateFontSelection(settings: FontSettings){
        // 应用字体大小选择
        if(settings==FontSettings.Smaller){
            binding.dialogFontSettingsSmallerTv.setSelected(true)
            binding.dialogFontSettingsSmallerStandard.setSelected(false)
            binding.dialogFontSettingsSmallerLarger.setSelected(false)
            binding.dialogFontSettingsSmallerSuperLarge.setSelected(false)
        }else if(settings==FontSettings.Normal){
            binding.dialogFontSettingsSmallerTv.setSelected(false)
            binding.dialogFontSettingsSmallerStandard.setSelected(true)
            binding.dialogFontSettingsSmallerLarger.setSelected(false)
            binding.dialogFontSettingsSmallerSuperLarge.setSelected(false)
        }else if(settings==FontSettings.Larger){
            binding.dialogFontSettingsSmallerTv.setSelected(false)
            binding.dialogFontSettingsSmallerStandard.setSelected(false)
            binding.dialogFontSettingsSmallerLarger.setSelected(true)
            binding.dialogFontSettingsSmallerSuperLarge.setSelected(false)
        }else if(settings==FontSettings.Max){
            binding.dialogFontSettingsSmallerTv.setSelected(false)
            binding.dialogFontSettingsSmallerStandard.setSelected(false)
            binding.dialogFontSettingsSmallerLarger.setSelected(false)
            binding.dialogFontSettingsSmallerSuperLarge.setSelected(true)
        }
    }

    /**
     * The binding is inflated and set as content before anything else, since every later step
     * reads its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=DialogAudioPlaybackSpeedBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()
        // Tints the panel with the skin's dialog color, resolved against this dialog's context.
        applyPanelInset(com.zenderex.atmosphere.skin.R.color.dialog_color.getColor(context),binding.dialogAudioPlaybackSeedLl)
        // Taps landing outside the panel reach the root view and close the dialog.
        binding.root.setThrottledClickListener(200L) { dismiss() }
        // The empty listener makes the panel consume its own taps, so they do not fall through to
        // the root and dismiss the dialog.
        binding.dialogAudioPlaybackSeedLl.setThrottledClickListener(200L) {  }
        // 拖动条绑定到面板
        binding.dialogFontSettingsToolbar.secondSeekBarView.bindTargetView(binding.dialogAudioPlaybackSeedLl)
        binding.dialogFontSettingsToolbar.secondSeekBarView.onHeightStopChangeListener = { }


        //速度初始
        updateSpeedSelection(ServiceHub.cacheInterface.getCurrentPlaybackSpeed())
        //速度
        binding.dialogAudioPlayback050.setThrottledClickListener(200L) {
            // Each speed option calls applySpeed with its own fixed value, so the saved speed and
            // the highlighted view agree.
            applySpeed(AudioPlaybackSpeed.Slow_05x)
        }
        binding.dialogAudioPlayback075.setThrottledClickListener(200L) {
            applySpeed(AudioPlaybackSpeed.Slow_75x)
        }
        binding.dialogAudioPlayback100.setThrottledClickListener(200L) {
            applySpeed(AudioPlaybackSpeed.Normal)
        }
        binding.dialogAudioPlayback125.setThrottledClickListener(200L) {
            applySpeed(AudioPlaybackSpeed.Accelerate_125x)
        }
        binding.dialogAudioPlayback150.setThrottledClickListener(200L) {
            applySpeed(AudioPlaybackSpeed.Accelerate_150x)
        }
        binding.dialogAudioPlayback200.setThrottledClickListener(200L) {
            applySpeed(AudioPlaybackSpeed.Accelerate_200x)
        }

        //字体
        updateFontSelection(ServiceHub.cacheInterface.getCurrentFontSize())
        // The font options repeat applySpeed's sequence inline: highlight, save to the cache, then
        // notify onFontSizeSelected.
        binding.dialogFontSettingsSmallerTv.setThrottledClickListener(200L) {
            updateFontSelection(FontSettings.Smaller)
            // 保存用户选择
            ServiceHub.cacheInterface.saveCurrentFontSize(FontSettings.Smaller)
            // 通知字体大小变化
            onFontSizeSelected.invoke(FontSettings.Smaller)
        }
        binding.dialogFontSettingsSmallerStandard.setThrottledClickListener(200L) {
            updateFontSelection(FontSettings.Normal)
            // 保存用户选择
            ServiceHub.cacheInterface.saveCurrentFontSize(FontSettings.Normal)
            // 通知字体大小变化
            onFontSizeSelected.invoke(FontSettings.Normal)
        }
        binding.dialogFontSettingsSmallerLarger.setThrottledClickListener(200L) {
            updateFontSelection(FontSettings.Larger)
            // 保存用户选择
            ServiceHub.cacheInterface.saveCurrentFontSize(FontSettings.Larger)
            // 通知字体大小变化
            onFontSizeSelected.invoke(FontSettings.Larger)
        }
        binding.dialogFontSettingsSmallerSuperLarge.setThrottledClickListener(200L) {
            updateFontSelection(FontSettings.Max)
            // 保存用户选择
            ServiceHub.cacheInterface.saveCurrentFontSize(FontSettings.Max)
            // 通知字体大小变化
            onFontSizeSelected.invoke(FontSettings.Max)
        }



    }

}
