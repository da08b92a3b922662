/*
 * Builds a bottom-panel settings dialog for the call-translation screen: onCreate inflates the
 * layout, routes every tappable row to a WelnoVelSettingsClickListener built with a numeric case,
 * and seeds each switch and the font row from values read through ServiceHub's cache. The update
 * methods re-read the cache or the host activity and write the result into the views. They return
 * early until the lateinit binding exists, so show() and outside callers can run them in any
 * order. Headset sections are shown only while BleController reports a connected device, and the
 * debug rows only in debug builds.
 */
package com.galtavo.transaient.ui.call_translation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.welnovel.WelnoVelSettingsClickListener
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.DialogWelnoVelMoreSettingsBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R
import app.reflect.CompatUtils
import com.galtavo.transaient.ext.getColor
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.tws.BleController

/**
 * The callback parameter is only stored here; all click handling goes through
 * WelnoVelSettingsClickListener instances that receive this dialog.
 */
class WelnoVelMoreSettingsDialog(context: Context, val callback: WelnoVelActivity) : BaseDialog(context, com.talrefen.base.R.style.ViewerDialogBase) {
    /**
     * Assigned only in onCreate, which is why every public update method first checks
     * ::binding.isInitialized; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogWelnoVelMoreSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogWelnoVelMoreSettingsBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()

        applyPanelInset(getColor(R.color.colorbgcontainer, context), binding.dialogWelnoVelP)

        // The panel is bound to secondSeekBarView, and whenever that view reports it stopped
        // changing height, the dialog dismisses.
        binding.dialogWelnoVelSeekbarWrap.secondSeekBarView.bindTargetView(binding.dialogWelnoVelP)
        binding.dialogWelnoVelSeekbarWrap.secondSeekBarView.onHeightStopChangeListener = {
            dismiss()
        }
        // 内容区的点击只拦截，不做处理
        binding.dialogWelnoVelP.setThrottledClickListener(200L) {}
        // Because the panel has its own click listener, taps inside the panel are consumed there,
        // and only taps on the surrounding root reach case 1.
        binding.dialogWelnoVelMoreSettingsRoot.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 1))

        // 仅 Debug 包显示调试入口
        val needDebugSetting = ProviderApplicationInfo.isDebug()
        binding.dialogWelnoVelAdvancedTuningEntryTv.setViewVisible(needDebugSetting)
        binding.dialogWelnoVelAdvancedTuningEntryCard.setViewVisible(needDebugSetting)
        if (needDebugSetting) {
            // The debug rows' actions are WelnoVelSettingsClickListener's cases 2 to 6; each toggle writes its
            // label describing the new state and the next click.
            binding.dialogWelnoVelPcmPauseSwitchTv.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 5))
            binding.dialogWelnoVelPcmPlayEntryTv.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 4))
            binding.dialogWelnoVelPcmVolumeEntryTv.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 3))
            binding.dialogWelnoVelAudioTuningOpenTv.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 2))
            binding.dialogWelnoVelTtsCatchUpSwitchTv.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 6))
            // These labels are set here only when the debug rows are visible; show() refreshes
            // them again, and both methods re-check isDebug themselves.
            updatePcmPauseText()
            updateTtsCatchUpText()
        }

        // 1. 开关：是否显示翻译文字
        binding.dialogWelnoVelDisplaySwitch.setText(CompatUtils.getStringRes(com.galtavo.string.R.string.call_translation_show_translation))
        // Each switch's case saves its new state to the cache and shows it.
        binding.dialogWelnoVelDisplaySwitch.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 7))

        // 2. 开关：手机播放音频本地仅仅翻译内容
        binding.dialogWelnoVelLocalOnlyTranslationSwitch.setText(CompatUtils.getStringRes(com.galtavo.string.R.string.call_translation_local_only_translation_broadcast))
        binding.dialogWelnoVelLocalOnlyTranslationSwitch.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 8))

        // 3. 开关：耳机播放音频仅仅翻译内容
        binding.dialogWelnoVelRemoteOnlyTranslationSwitch.setText(CompatUtils.getStringRes(com.galtavo.string.R.string.call_translation_playback_audio_title_remote))
        binding.dialogWelnoVelRemoteOnlyTranslationSwitch.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 9))

        // 4. 字号选择
        for (index in 0 until binding.dialogWelnoVelFontRow.childCount) {
            // Every child of the font row gets the same case 0 listener, so adding or removing a
            // size item needs no new wiring, only a tag on the item.
            val item = binding.dialogWelnoVelFontRow.getChildAt(index)
            // A tap moves the selection within this row and saves the size that the item's tag holds.
            item.setThrottledClickListener(200L, WelnoVelSettingsClickListener(this, 0))
        }

        // 5. 默认选中
        val fontSettings = ServiceHub.getCacheInterface().getVoiceTranslationFontSettings()
        // The cached size maps to a child index: Smaller to 0, Normal to 1, Larger to 2, Max to 3.
        // For example, Larger selects child 2 and clears 0, 1 and 3. Any other value leaves every
        // child's selection unchanged, and a row with fewer than four children would hand
        // selectOnlyChild a null view.
        if (fontSettings == VoiceTranslationFontSettings.Larger) {
            selectOnlyChild(binding.dialogWelnoVelFontRow.getChildAt(2), binding.dialogWelnoVelFontRow)
        } else if (fontSettings == VoiceTranslationFontSettings.Max) {
            selectOnlyChild(binding.dialogWelnoVelFontRow.getChildAt(3), binding.dialogWelnoVelFontRow)
        } else if (fontSettings == VoiceTranslationFontSettings.Normal) {
            selectOnlyChild(binding.dialogWelnoVelFontRow.getChildAt(1), binding.dialogWelnoVelFontRow)
        } else if (fontSettings == VoiceTranslationFontSettings.Smaller) {
            selectOnlyChild(binding.dialogWelnoVelFontRow.getChildAt(0), binding.dialogWelnoVelFontRow)
        }

        // 6. 默认映射
        updateTranslationToggles()
        updateRemoteBroadcastState()
        // 7. 联动显隐：仅当「已连接耳机」且「适配项允许 TWS」时，显示耳机相关区块
        updateSectionVisibility()
    }

    /**
     * 根据「耳机是否连接」更新菜单中耳机相关 UI 的可见性（没有设备配置有允许 TWS 的开关）。
     * 字号一行只看耳机是否连接。
     */
    fun updateSectionVisibility() {
        // Also reached from show() and from outside callers, so it must tolerate running before
        // onCreate.
        if (!::binding.isInitialized) return
        val isBtDeviceConnected = isBtDeviceConnected()
        // Headset sections need a connected device, as the font row below does.
        val batchShowTws = isBtDeviceConnected
        binding.dialogWelnoVelTranslationCard.setViewVisible(batchShowTws)
        binding.dialogWelnoVelSectionTranslationTv.setViewVisible(batchShowTws)
        binding.dialogWelnoVelLocalOnlyTranslationSwitch.setViewVisible(batchShowTws)
        binding.dialogWelnoVelRemoteSwitchTopLine.setViewVisible(batchShowTws)
        binding.dialogWelnoVelRemoteOnlyTranslationSwitch.setViewVisible(batchShowTws)

        // The font row uses the same connection check, so it hides and shows together with the
        // headset sections.
        binding.dialogWelnoVelFontTitleTv.setViewVisible(isBtDeviceConnected)
        binding.dialogWelnoVelFontRow.setViewVisible(isBtDeviceConnected)
    }


    fun updateTranslationToggles() {
        if (!::binding.isInitialized) return
        val showStyle = ServiceHub.getCacheInterface().getPhoneticTranslationShowTranslation(true)
        binding.dialogWelnoVelDisplaySwitch.isSelected = showStyle
        // The local switch is selected only when the cached local source equals Translation; any
        // other source shows it unselected.
        binding.dialogWelnoVelLocalOnlyTranslationSwitch.isSelected = ServiceHub.getCacheInterface().getWelnoVelLocalBroadcastSource() == AudioVideoTranslationBroadcastSource.Translation
    }

    fun updateRemoteBroadcastState() {
        if (!::binding.isInitialized) return
        // Kept separate from updateTranslationToggles so the remote switch can be refreshed alone;
        // onCreate and show() call both.
        binding.dialogWelnoVelRemoteOnlyTranslationSwitch.isSelected =
            ServiceHub.getCacheInterface().getWelnoVelRemoteBroadcastSource() ==
                AudioVideoTranslationBroadcastSource.Translation
    }

    fun updatePcmPauseText() {
        // Release builds hide these entries, so this returns early there. It also returns before
        // inflation or when the host is not WelnoVelActivity.
        if (!ProviderApplicationInfo.isDebug() || !::binding.isInitialized) return
        val host = activity as? WelnoVelActivity ?: return
        val paused = host.isWelnoVelForIxbeZoPaused()
        val text = if (paused) {
            "当前：已拦截耳机 thfy 播报 · 点击后：恢复耳机播报"
        } else {
            "当前：允许耳机 thfy 播报 · 点击后：仅拦截耳机播报（上/下行不停）"
        }
        binding.dialogWelnoVelPcmPauseSwitchTv.text = text
    }

    /**
     * Uses the same three guards as updatePcmPauseText. The label reflects
     * isWelnoVelTtsCatchUpEnabled on the host activity, not a cached value.
     */
    fun updateTtsCatchUpText() {
        if (!ProviderApplicationInfo.isDebug() || !::binding.isInitialized) return
        val host = activity as? WelnoVelActivity ?: return
        val on = host.isWelnoVelTtsCatchUpEnabled()
        val text = if (on) {
            "当前：已开启远端译文追赶 · 点击后：关闭（108/96ms）"
        } else {
            "当前：关闭远端译文追赶 · 点击后：开启（积压时不丢 PCM 加快播放）"
        }
        binding.dialogWelnoVelTtsCatchUpSwitchTv.text = text
    }

    override fun isTranslationDialog(): Boolean = false

    companion object {
        const val NO_FLAG = 0

        /** 耳机蓝牙是否已连接。 */
        @JvmStatic
        fun isBtDeviceConnected(): Boolean {
            // The headset counts as connected whenever BleController's state holds a non-null btDevice.
            return BleController.twsStateLiveData.value?.btDevice != null
        }

        /** 只让 layout 中与 layChild 相同的子 View 处于选中状态。 */
        @JvmStatic
        fun selectOnlyChild(layChild: View, layout: DbLinerLayout) {
            // Each child is selected exactly when it is layChild. For a row of four with layChild
            // at index 2, children 0, 1 and 3 end up unselected. If layChild is not in the layout,
            // every child is deselected.
            for (index in 0 until layout.childCount) {
                val item = layout.getChildAt(index)
                item.isSelected = item == layChild
            }
        }
    }

    override fun show() {
        // Dialog.show() runs onCreate on the first show, so the binding exists once super.show()
        // returns. The refresh calls below therefore always reach the views, and on the first show
        // they repeat what onCreate just did.
        super.show()
        // 每次显示时刷新状态
        updateSectionVisibility()
        // Re-reading the cache on every show picks up changes made while the dialog was hidden,
        // for example by the connection state changing or by the host toggling debug flags.
        updateTranslationToggles()
        updateRemoteBroadcastState()
        updatePcmPauseText()
        updateTtsCatchUpText()
    }
}
