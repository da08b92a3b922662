/*
 * Builds a settings dialog for the simultaneous interpretation screen, whose option groups read
 * and write values held on ServiceHub.cacheInterface. onCreate inflates the layout and wires click
 * listeners that either write a cached setting or forward the action to the DialogHost. It then
 * restores the selected speed and font entries from the cache and calls refreshViews. refreshViews
 * decides which rows are shown from three inputs: whether BleController reports a device, whether
 * the current adaptation state uses earphone transport, and whether the scene is audio/video
 * translation. show runs refreshViews again, so state that changed while the dialog was hidden is
 * reflected, and selectInGroup keeps each single-choice group down to one selected child.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog


import app.reflect.getStringRes
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.forEach

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible

import app.recording.RecordMethodManager

import com.galtavo.transaient.ui.main_simultaneous_interpretation.audioVideoTranslationBroadcastSource
import com.galtavo.transaient.ui.main_simultaneous_interpretation.automaticBroadcasting
import com.galtavo.transaient.ui.main_simultaneous_interpretation.speedSetting
import com.galtavo.transaient.ui.main_simultaneous_interpretation.voiceTranslationFontSettings
import app.device.adaptation.AdaptationState

import app.offline3.DialogHost

import app.tws.BleController

import app.device.adaptation.AdaptationManager


import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.DialogMoreSettingsBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R as SkinR

/**
 * sceneType is fixed for the dialog's lifetime, and every scene-dependent branch goes through
 * isAudioVideoScene.
 */
class MoreSettingsDialog(
    context: Context,
    dialogHost: DialogHost,
    val sceneType: SceneType
) : BaseDialog(context, BaseR.style.ViewerDialogBase) {
    override fun isTranslationDialog(): Boolean = false
    val dialogHost: DialogHost = dialogHost
    /**
     * Assigned from outside. When it is null, show passes null to updateRecordMethod, which then
     * takes the non-earphone branch.
     */
    var recordMethodController: RecordMethodManager? = null
    /**
     * Assigned in onCreate. refreshViews and updateRecordMethod use it without the isInitialized
     * guard, so they must only run after the dialog has been created.
     */
    lateinit var binding: DialogMoreSettingsBinding
    /**
     * Only Earphone selects t. Any other value, including MobilePhone and null, selects u instead,
     * and setOptionIcon(0, 0) is applied only to the side being selected.
     */
    fun updateRecordMethod(recordMethod: IRecordMethod?) {
        if (recordMethod == IRecordMethod.Earphone) {
            binding.t.setOptionIcon(0, 0)
            binding.t.setSelectOptionIv(true)
            binding.u.setSelectOptionIv(false)
        } else {
            binding.u.setOptionIcon(0, 0)
            binding.u.setSelectOptionIv(true)
            binding.t.setSelectOptionIv(false)
        }
    }

    val isAudioVideoScene: Boolean
        get() = sceneType == SceneType.AudioVideoTranslation

    /**
     * Returns early before inflation or while c is hidden, so it only restyles a group the user
     * can actually see.
     */
    fun updateAutoPlayModeGroup() {
        if (!::binding.isInitialized) return
        val container = binding.c
        if (container.visibility != View.VISIBLE) return
        // In the audio/video scene the group is usable whenever the broadcast source is not Off;
        // otherwise it follows automaticBroadcasting, where null counts as off.
        val baseEnabled = if (isAudioVideoScene) {
            isBroadcastSourceEnabled()
        } else {
            ServiceHub.cacheInterface.automaticBroadcasting == true
        }
        // A disabled group is drawn at 0.38 alpha instead of 1, and each direct child loses both
        // clickability and enabled state so its throttled listener never fires.
        container.alpha = if (baseEnabled) 1f else 0.38f
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)
            child.isClickable = baseEnabled
            child.isEnabled = baseEnabled
        }
    }

    fun refreshViews() {
        val btDevice = BleController.getTwsState().btDevice
        // The same rule as updateAutoPlayModeGroup: in the audio/video scene, any source except
        // Off counts as auto-play.
        val isAutoPlay = if (isAudioVideoScene) isBroadcastSourceEnabled() else ServiceHub.cacheInterface.automaticBroadcasting == true
        val isRecordDev = btDevice != null
        // The cast requires the flow's current value to be an AdaptationState; any other value
        // throws here.
        val adaptationState = AdaptationManager.sharedStateFlow.value as AdaptationState
        val usesEarphoneTransport = adaptationState.usesEarphoneTransport()

        binding.g.setViewVisible(isRecordDev)
        binding.i.setViewVisible(isRecordDev)
        // 有耳机
        val isAutoPlayDev = isRecordDev && (!isAudioVideoScene || !usesEarphoneTransport)
        binding.b.setViewVisible(isAutoPlayDev)
        // b is never selected without a device, even if auto-play is cached as on.
        binding.b.isSelected = isAutoPlay && isRecordDev

        // c's visibility must be set before updateAutoPlayModeGroup runs, because that method
        // skips hidden groups.
        binding.c.setViewVisible(isAudioVideoScene && usesEarphoneTransport && isRecordDev)
        updateAutoPlayModeGroup()

        val isPlayNavVisible = !isAudioVideoScene && isRecordDev
        binding.h.setViewVisible(isPlayNavVisible)
        binding.p.setViewVisible(isPlayNavVisible)

        // Speed rows depend only on transport: they are hidden under earphone transport even when
        // no device is connected.
        val isSpeedVisible = !usesEarphoneTransport
        binding.o.setViewVisible(isSpeedVisible)
        binding.l.setViewVisible(isSpeedVisible)

        // The cached source is mirrored into c only when c is visible; a null source matches no
        // branch and leaves the current selection as it is.
        if (isAudioVideoScene && usesEarphoneTransport && isRecordDev) {
            val source = ServiceHub.cacheInterface.audioVideoTranslationBroadcastSource
            if (source == AudioVideoTranslationBroadcastSource.Original) {
                selectInGroup(binding.d, binding.c)
            } else if (source == AudioVideoTranslationBroadcastSource.TranslationAndOriginal) {
                selectInGroup(binding.f, binding.c)
            } else if (source == AudioVideoTranslationBroadcastSource.Translation) {
                selectInGroup(binding.e, binding.c)
            } else if (source == AudioVideoTranslationBroadcastSource.Off) {
                selectInGroup(binding.e, binding.c)
            }
        }

        if (::binding.isInitialized) {
            // Enabled while the note view model reports unsaved changes or a recording is running;
            // a null view model counts as unchanged.
            val hasNoteModify = StarrySky.run {
                this.getNoteVm()?.hasModify() == true || this.getRecordState().isRecording
            }
            binding.q.isEnabled = hasNoteModify
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogMoreSettingsBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()
        // The panel r gets the skin container color as its inset background.
        applyPanelInset(getColor(SkinR.color.colorbgcontainer, context), binding.r)
        binding.k.b.bindTargetView(
            binding.r
        )
        binding.k.b.onHeightStopChangeListener = {
        }
        binding.b.run {
            setText(getStringRes(StringR.string.automatic_broadcasting))
            background = ColorDrawable(Color.TRANSPARENT)
        }

        // Swallow clicks on the panel so they do not reach the root and dismiss the dialog
        binding.r.setThrottledClickListener(200L) {
        }
        binding.m.setThrottledClickListener(200L) {
            this.dismiss()
        }
        binding.j.setThrottledClickListener(200L) {
            dialogHost.openHelp()
        }
        // The child's position in p decides the speed written: 0 is SpeakSlowly, 1 is Normal, 2 is
        // SpeakSlightlyFaster. A child at any other index is selected visually, but nothing is
        // written.
        binding.p.forEach {
            it.setThrottledClickListener(200L) {
                selectInGroup(it, binding.p)
                when (binding.p.indexOfChild(it)) {
                    0 -> {
                        ServiceHub.cacheInterface.speedSetting = VoiceTranslationPlaybackSpeed.SpeakSlowly
                    }
                    1 -> {
                        ServiceHub.cacheInterface.speedSetting = VoiceTranslationPlaybackSpeed.Normal
                    }
                    2 -> {
                        ServiceHub.cacheInterface.speedSetting = VoiceTranslationPlaybackSpeed.SpeakSlightlyFaster
                    }
                }
            }
        }
        // Same pattern for font size over four positions: 0 Smaller, 1 Normal, 2 Larger, 3 Max.
        binding.n.forEach {
            it.setThrottledClickListener(200L) {
                selectInGroup(it, binding.n)
                when (binding.n.indexOfChild(it)) {
                    0 -> {
                        ServiceHub.cacheInterface.voiceTranslationFontSettings = VoiceTranslationFontSettings.Smaller
                    }
                    1 -> {
                        ServiceHub.cacheInterface.voiceTranslationFontSettings = VoiceTranslationFontSettings.Normal
                    }
                    2 -> {
                        ServiceHub.cacheInterface.voiceTranslationFontSettings = VoiceTranslationFontSettings.Larger
                    }
                    3 -> {
                        ServiceHub.cacheInterface.voiceTranslationFontSettings = VoiceTranslationFontSettings.Max
                    }
                }
            }
        }

        // Restores the saved speed by child position. A cached value matching none of the branches
        // leaves every child in p in its inflated selection state.
        val speedSetting = ServiceHub.cacheInterface.speedSetting
        if (speedSetting == VoiceTranslationPlaybackSpeed.Normal) {
            selectInGroup(binding.p.getChildAt(1), binding.p)
        } else if (speedSetting == VoiceTranslationPlaybackSpeed.SpeakSlightlyFaster) {
            selectInGroup(binding.p.getChildAt(2), binding.p)
        } else if (speedSetting == VoiceTranslationPlaybackSpeed.SpeakSlowly) {
            selectInGroup(binding.p.getChildAt(0), binding.p)
        }
        val fontSettings = ServiceHub.cacheInterface.voiceTranslationFontSettings
        if (fontSettings == VoiceTranslationFontSettings.Larger) {
            selectInGroup(binding.n.getChildAt(2), binding.n)
        } else if (fontSettings == VoiceTranslationFontSettings.Max) {
            selectInGroup(binding.n.getChildAt(3), binding.n)
        } else if (fontSettings == VoiceTranslationFontSettings.Normal) {
            selectInGroup(binding.n.getChildAt(1), binding.n)
        } else if (fontSettings == VoiceTranslationFontSettings.Smaller) {
            selectInGroup(binding.n.getChildAt(0), binding.n)
        }
        // Writes the broadcast source by child position. These listeners are attached even when c
        // is hidden, but hidden or disabled children receive no clicks.
        binding.c.forEach {
            it.setThrottledClickListener(200L) {
                selectInGroup(it, binding.c)
                when (binding.c.indexOfChild(it)) {
                    0 -> {
                        ServiceHub.cacheInterface.audioVideoTranslationBroadcastSource = AudioVideoTranslationBroadcastSource.Original
                    }
                    1 -> {
                        ServiceHub.cacheInterface.audioVideoTranslationBroadcastSource = AudioVideoTranslationBroadcastSource.Translation
                    }
                    2 -> {
                        ServiceHub.cacheInterface.audioVideoTranslationBroadcastSource = AudioVideoTranslationBroadcastSource.TranslationAndOriginal
                    }
                }
            }
        }
        // Clearing is delegated to the host; q's enabled state is only recomputed by refreshViews.
        binding.q.setThrottledClickListener(200L) {
            dialogHost.clearNote()
        }
        refreshViews()
        // Toggling is delegated to the host. b.isSelected is only updated in refreshViews, so the
        // highlight changes when that runs again.
        binding.b.setThrottledClickListener(200L) {
            dialogHost.switchAutoPlay()
        }
        binding.s.setThrottledClickListener(200L) {
            dialogHost.openRecordControl()
        }
    }

    /**
     * Dialog.show creates the dialog on first use, so binding is set by the time refreshViews runs
     * below.
     */
    override fun show() {
        super.show()
        refreshViews()
        if (::binding.isInitialized) {
            // The u and t listeners are reassigned on every show. They only report the choice to
            // the host, and the checkmarks change through updateRecordMethod.
            binding.u.setOptionTvVisible(false)
            binding.t.setOptionTvVisible(false)
            // Both titles get the same 6 pt start margin, converted to pixels by AdaptScreenUtils.
            binding.u.setTitleMarginStart(AdaptScreenUtils.pt2Px(6f))
            binding.t.setTitleMarginStart(AdaptScreenUtils.pt2Px(6f))
            updateRecordMethod(recordMethodController?.recordMethod)
            binding.u.setThrottledClickListener(200L) {
                dialogHost.onRecordMethodSelected(IRecordMethod.MobilePhone)
            }
            binding.t.setThrottledClickListener(200L) {
                dialogHost.onRecordMethodSelected(IRecordMethod.Earphone)
            }
        }
    }

    companion object {
        const val defaultIndex = 0
        /**
         * Every value except Off, null included, counts as enabled.
         */
        fun isBroadcastSourceEnabled(): Boolean {
            return ServiceHub.cacheInterface.audioVideoTranslationBroadcastSource != AudioVideoTranslationBroadcastSource.Off
        }
        /**
         * Example: with three children and the child at index 2 passed in, children 0 and 1 are
         * cleared and child 2 is selected. If view is not a direct child of parent, all children
         * are cleared and view is still marked selected.
         */
        fun selectInGroup(view: View, parent: DbLinerLayout) {
            val count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i)
                if (child != view) {
                    child.isSelected = false
                }
            }
            view.isSelected = true
        }
    }
}
