/*
 * Builds the "more settings" panel for a phonetic translation note, where the user picks playback
 * speed, font size and whether translations are shown. onCreate inflates the binding, sets the
 * panel insets and the ways to close it, and attaches a click listener to each option. It then
 * restores the selections saved in the cache. A tap saves the choice through ServiceHub's cache
 * interface, reports it to the details fragment through VoiceTranslationSettingsListener, and
 * closes the dialog. sceneType decides whether the speed row is visible and which flag is passed
 * when reading the translation setting.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import app.voice.settings.VoiceTranslationSettingsListener
import com.galtavo.transaient.ext.getColor
import app.insets.setThrottledClickListener
import app.insets.setViewVisible

import com.talrefen.base.R.style
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.DialogPhoneticTranslationMoreSettingsBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationNoteDetailsFragment
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R.color

/**
 * 语音识别和翻译笔记详情页面 更多设置弹窗
 */
class PhoneticTranslationMoreSettingsDialog(
    context: Context,
    phoneticTranslationNoteDetailsFragment: PhoneticTranslationNoteDetailsFragment,
    private val sceneType: SceneType
) : BaseDialog(context, style.ViewerDialogBase) {

    companion object {

        const val DEFAULT_VALUE3 = 0

        /**
         * Makes view the only selected child of parent by clearing every other child, compared by
         * reference, and then selecting view. For example, with children A, B and C where B is
         * selected, selectExclusive(C, parent) leaves only C selected. If view is not a child of
         * parent, every child is cleared and view is still selected.
         */
        fun selectExclusive(view: View, parent: DbLinerLayout) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                if (child != view) child.isSelected = false
            }
            view.isSelected = true
        }
    }

    /**
     * The fragment is held only as the listener interface, and the dialog calls just
     * onSpeedChanged, onFontChanged and onTranslationToggled on it.
     */
    private val detailsFragment: VoiceTranslationSettingsListener =
        phoneticTranslationNoteDetailsFragment

    /**
     * Assigned in onCreate, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogPhoneticTranslationMoreSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPhoneticTranslationMoreSettingsBinding.inflate(
            LayoutInflater.from(
                context
            )
        )

        setContentView(binding.root)
        applyFullColorBackground()
        // binding.p is the panel itself; the insets, the drag handle and the click guard below all
        // act on this one view.
        val targetView = binding.p
        applyPanelInset(getColor(color.colorbgcontainer, context), targetView)
        binding.dialogPhoneticTranslationMoreSettingsLl.secondSeekBarView.apply {
            bindTargetView(targetView)
            // A drag of the handle that is let go closes the panel, as the other settings panels do.
            onHeightStopChangeListener = { dismiss() }
        }
        // The panel's own click listener does nothing, but it takes taps on the panel so they do
        // not reach the root listener, which dismisses.
        targetView.setThrottledClickListener(200L) {}
        // A tap outside the panel closes the dialog.
        binding.root.setThrottledClickListener(200L) {
            dismiss()
        }

        // 播放语速设置
        val childCount = binding.dialogMoreSettingsSpeedOfSpeech.childCount
        // The child count is read once, and each listener captures its own i, so the index in the
        // when below is fixed for each child.
        for (i in 0 until childCount) {
            val child = binding.dialogMoreSettingsSpeedOfSpeech.getChildAt(i)
            child.setThrottledClickListener (200L, {
                selectExclusive(child, binding.dialogMoreSettingsSpeedOfSpeech)
                // The index is the child order in the layout: 0 slow, 1 normal, 2 slightly faster.
                // Any child past index 2 is still highlighted and closes the dialog, but sends no
                // setting. This mapping must match the restore block further down.
                // Each choice is saved to the cache before the fragment hears it.
                when (i) {
                    0 -> VoiceTranslationPlaybackSpeed.SpeakSlowly
                    1 -> VoiceTranslationPlaybackSpeed.Normal
                    2 -> VoiceTranslationPlaybackSpeed.SpeakSlightlyFaster
                    else -> null
                }?.let {
                    ServiceHub.getCacheInterface().saveSpeedSetting(it)
                    detailsFragment.onSpeedChanged(it)
                }

                dismiss()
            })
        }

        // 字号设置
        val childCount2 = binding.dialogMoreSettingsSize.childCount
        for (i in 0 until childCount2) {
            val child = binding.dialogMoreSettingsSize.getChildAt(i)
            child.setThrottledClickListener (200L, {
                selectExclusive(child, binding.dialogMoreSettingsSize)
                // Font children map as 0 Smaller, 1 Normal, 2 Larger and 3 Max. A fifth child is
                // highlighted and closes the dialog, but it saves nothing. This mapping must match
                // the restore block at the end.
                when (i) {
                    0 -> VoiceTranslationFontSettings.Smaller
                    1 -> VoiceTranslationFontSettings.Normal
                    2 -> VoiceTranslationFontSettings.Larger
                    3 -> VoiceTranslationFontSettings.Max
                    else -> null
                }?.let {
                    ServiceHub.getCacheInterface().saveVoiceTranslationFontSettings(it)
                    detailsFragment.onFontChanged(it)
                }
                dismiss()
            })
        }

        // 翻译显示设置
        binding.dialogPhoneticTranslationSelect.isSelected =
            ServiceHub.getCacheInterface().getPhoneticTranslationShowTranslation(
                sceneType == SceneType.VideoTranscription
            )
        // The starting state, set just above, is read with a flag that is true only in the
        // VideoTranscription scene. onTranslationToggled takes no argument, and the flipped value
        // is saved to the cache before it is called.
        binding.dialogPhoneticTranslationSelect.setThrottledClickListener (200L, {

            binding.dialogPhoneticTranslationSelect.isSelected =
                !binding.dialogPhoneticTranslationSelect.isSelected
            val show = binding.dialogPhoneticTranslationSelect.isSelected
            ServiceHub.getCacheInterface().savePhoneticTranslationShowTranslation(show)
            detailsFragment.onTranslationToggled()
            dismiss()
        })


        // 视频转写场景下隐藏语速设置
        binding.dialogMoreSettingsSpeedOfSpeechLabel.setViewVisible(sceneType != SceneType.VideoTranscription)
        // The label and the row are hidden together. The speed restore below still runs, so a
        // hidden row still carries a selection.
        binding.dialogMoreSettingsSpeedOfSpeech.setViewVisible(sceneType != SceneType.VideoTranscription)

        // Maps the cached speed back to the child index used by the click handler. For example, a
        // cached SpeakSlightlyFaster selects child 2. Any other value reaches the empty else
        // branch and leaves every speed child unselected. Restoring only changes the highlight; it
        // neither saves nor notifies the fragment.
        when (ServiceHub.getCacheInterface().getSpeedSetting()) {
            is VoiceTranslationPlaybackSpeed.Normal -> {
                selectExclusive(
                    binding.dialogMoreSettingsSpeedOfSpeech.getChildAt(
                        1
                    ), binding.dialogMoreSettingsSpeedOfSpeech
                )
            }
            is VoiceTranslationPlaybackSpeed.SpeakSlightlyFaster -> {
                selectExclusive(
                    binding.dialogMoreSettingsSpeedOfSpeech.getChildAt(
                        2
                    ), binding.dialogMoreSettingsSpeedOfSpeech
                )
            }
            is VoiceTranslationPlaybackSpeed.SpeakSlowly -> {
                selectExclusive(
                    binding.dialogMoreSettingsSpeedOfSpeech.getChildAt(
                        0
                    ), binding.dialogMoreSettingsSpeedOfSpeech
                )
            }
            else -> {

            }
        }

        // 语音转文字字号
        when (ServiceHub.getCacheInterface().getVoiceTranslationFontSettings()) {
            is VoiceTranslationFontSettings.Larger -> {
                selectExclusive(
                    binding.dialogMoreSettingsSize.getChildAt(
                        2
                    ), binding.dialogMoreSettingsSize
                )
            }
            is VoiceTranslationFontSettings.Max -> {
                // Max selects child 3, the highest index the font click handler maps, so the row
                // needs at least four children or getChildAt returns null here.
                selectExclusive(
                    binding.dialogMoreSettingsSize.getChildAt(
                        3
                    ), binding.dialogMoreSettingsSize
                )
            }
            is VoiceTranslationFontSettings.Normal -> {
                selectExclusive(
                    binding.dialogMoreSettingsSize.getChildAt(
                        1
                    ), binding.dialogMoreSettingsSize
                )
            }
            is VoiceTranslationFontSettings.Smaller -> {
                selectExclusive(
                    binding.dialogMoreSettingsSize.getChildAt(
                        0
                    ), binding.dialogMoreSettingsSize
                )
            }
        }
    }

}
