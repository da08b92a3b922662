/*
 * Shows a dismissable panel where the user picks between simultaneous interpretation and
 * audio/video translation, and where the cached source and target languages of the selected mode
 * are shown and swapped. initView builds one row per entry of modeItems and subscribes to live
 * refreshes, and setListener wires the close, help, language and swap controls. The in-memory
 * selectedMode is shared by getLanguagePair, refreshLanguageLabels, updateModeViews and the swap
 * button, so it has to change before labels and rows are redrawn. The language pairs live only in
 * ServiceHub.cacheInterface and are read fresh on every refresh.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import app.player.BluetoothUiHelper

import app.insets.WindowInsetsUtils
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityVoiceTranslationConfigBinding
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.IDeviceManager

import app.tws.BleController

import app.translation2.TranslationMode
import app.translation2.TranslationModeItem
import app.translation2.TranslationModeItemView
import app.translation2.VoiceConfigBindingInflater
import app.translation2.VoiceConfigClickListener

import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState

import app.lifecycle.LifecycleScopes

import app.reflect.getStringRes

import app.reflect.CompatUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VoiceTranslationConfigActivity :
    BaseDataBindActivity<ActivityVoiceTranslationConfigBinding>(VoiceConfigBindingInflater.INFLATER) {

    /**
     * The list order sets the row order and is also the index key that updateModeViews uses to
     * pair each child view with its item.
     */
    val modeItems = listOf(
        TranslationModeItem(
            StringR.string.entity_simultaneous_interpretation.getStringRes(),
            StringR.string.voice_translation_config_simultaneous_desc.getStringRes(),
            R.drawable.icon_microphone_filled,
            TranslationMode.SimultaneousInterpretation
        ),
        TranslationModeItem(
            StringR.string.voice_translation_config_av_title.getStringRes(),
            StringR.string.voice_translation_config_av_desc.getStringRes(),
            R.drawable.icon_videocam_ai_filled,
            TranslationMode.AudioVideo
        )
    )

    /**
     * Every new instance starts at simultaneous interpretation; the value is never read from or
     * written to the cache, so the choice lasts only while this activity lives.
     */
    @JvmField
    var selectedMode: TranslationMode = TranslationMode.SimultaneousInterpretation

    override fun initView() {
        val rootView: ViewGroup = binding.activityVoiceTranslationConfigBgV
        WindowInsetsUtils.applyInsetPadding(rootView)

        // 初始化默认语言（如果缓存未选择）
        if (!ServiceHub.cacheInterface.isSelectDefaultVoice()) {
            // Only the exact English-to-Chinese pair, compared by langCode alone, is flipped:
            // cached from=en, to=zh becomes from=zh, to=en, and any other pair stays as it is.
            // This method does not set the flag checked above, so the check repeats on every open.
            val defaultFrom = ServiceHub.cacheInterface.getFromLanguageSimultaneousInterpretation()
            val defaultTo = ServiceHub.cacheInterface.getToLanguageSimultaneousInterpretation()
            val enLang = BluetoothUiHelper.createEnglishLanguage()
            val cnLang = BluetoothUiHelper.createChineseLanguage()
            if (defaultFrom.langCode == enLang.langCode && defaultTo.langCode == cnLang.langCode) {
                ServiceHub.cacheInterface.saveFromLanguageSimultaneousInterpretation(cnLang)
                ServiceHub.cacheInterface.saveToLanguageSimultaneousInterpretation(enLang)
            }
        }

        // Runs after the default swap so the labels show the pair that was just saved.
        refreshLanguageLabels()

        // Clearing first keeps each child index equal to its modeItems index, which
        // updateModeViews relies on.
        binding.activityVoiceTranslationConfigModeList.removeAllViews()
        modeItems.forEachIndexed { index, item ->
            val itemView = TranslationModeItemView(this, null)
            itemView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The divider is hidden only under the last row.
            itemView.dividerView.visibility =
                if (index == modeItems.size - 1) View.GONE else View.VISIBLE
            val isSelected = selectedMode == item.type
            // Only the audio/video row can be disabled, and it is enabled only while
            // isAudioVideoAvailable returns true.
            val isEnabled = item.type != TranslationMode.AudioVideo || isAudioVideoAvailable()
            itemView.bind(item, isSelected, isEnabled)
            // Selecting a mode changes which cached pair the labels and the swap button use, and
            // starts it: the page's click handler opens the mode's page.
            itemView.setThrottledClickListener(200L) {
                // selectedMode is set first because refreshLanguageLabels and updateModeViews both
                // read it.
                selectedMode = item.type
                refreshLanguageLabels()
                updateModeViews()
                VoiceConfigClickListener(this, 3).onClick(itemView)
            }
            binding.activityVoiceTranslationConfigModeList.addView(itemView)
        }

        val dragHandle = binding.activityVoiceTranslationConfigPanelDragHandle
        val contentView: View = binding.activityVoiceTranslationConfigBgV
        dragHandle.contentView = contentView
        // Posted so that the handle lays itself out again only after the panel it was just given
        // has been laid out.
        contentView.post { dragHandle.requestLayout() }
        // Dragging the panel down and releasing it below its minimum height closes the page.
        binding.activityVoiceTranslationConfigPanelDragHandle.setOnReleaseBelowMinimumHeight { finish() }

        // Refresh the mode items whenever the adaptation state changes
        LifecycleScopes.scopeOf(this).launch {
            // Each emission rebinds every row, so the audio/video row's enabled state follows
            // adaptation changes while the page is open.
            AdaptationManager.stateFlow.collect { updateModeViews() }
        }

        // TWS state changes trigger the same rebind, which picks up the connection check in
        // isAudioVideoAvailable.
        BleController.observeTwsState(this) { updateModeViews() }
    }

    override fun setListener() {
        super.setListener()
        // The root is the area around the panel, so a tap outside the panel closes the page.
        binding.activityVoiceTranslationConfigRoot.setThrottledClickListener(200L) {
            finish()
        }
        binding.activityVoiceTranslationConfigBgV.setThrottledClickListener(200L) {
            // Swallows clicks on the panel so they don't reach the root, which closes the page
        }
        binding.activityVoiceTranslationConfigHelpLl.setThrottledClickListener(200L) {
            CompatUtils.navigateToPage(CompatUtils.PageId.WelcomeTour)
            // The page closes 150 ms after the navigation call, off the click handler;
            // lifecycleScope drops the pending finish if the activity is destroyed first.
            lifecycleScope.launch {
                delay(150)
                finish()
            }
        }
        binding.activityVoiceTranslationConfigLanguageTv.setThrottledClickListener(200L) {
            CompatUtils.navigateToPage(CompatUtils.PageId.LanguageSelection)
            lifecycleScope.launch {
                delay(150)
                finish()
            }
        }
        // Both cached values are read before either is written, so neither side overwrites the
        // other. Only the selected mode's pair changes: en to zh becomes zh to en, and the other
        // mode's pair is untouched.
        binding.activityVoiceTranslationConfigBtn.setThrottledClickListener(200L) {
            // 语言指向切换
            if (selectedMode == TranslationMode.AudioVideo) {
                val from = ServiceHub.cacheInterface.getFromLanguageAudioVideoTranslation()
                val to = ServiceHub.cacheInterface.getToLanguageAudioVideoTranslation()
                ServiceHub.cacheInterface.saveFromLanguageAudioVideoTranslation(to)
                ServiceHub.cacheInterface.saveToLanguageAudioVideoTranslation(from)
            } else {
                val from = ServiceHub.cacheInterface.getFromLanguageSimultaneousInterpretation()
                val to = ServiceHub.cacheInterface.getToLanguageSimultaneousInterpretation()
                ServiceHub.cacheInterface.saveFromLanguageSimultaneousInterpretation(to)
                ServiceHub.cacheInterface.saveToLanguageSimultaneousInterpretation(from)
            }
            refreshLanguageLabels()
        }
    }

    override fun shouldApplyBottomSystemInset(): Boolean = false

    fun isAudioVideoAvailable(): Boolean {
        // The cast throws ClassCastException if the flow holds any other type.
        val state = AdaptationManager.stateFlow.value as AdaptationState
        // Audio and video translation runs over the earbuds' SPP command channel, so a model
        // without it cannot take this mode.
        return state.config.supportsSpp() &&
            LifecycleScopes.isConnected(IDeviceManager.get())
    }

    fun refreshLanguageLabels() {
        val (from, to) = getLanguagePair()
        // Each side shows the langCn field of its LanguageBean.
        binding.activityVoiceTranslationConfigLanguageFromTv.text = from.langCn
        binding.activityVoiceTranslationConfigLanguageToTv.text = to.langCn
    }

    fun getLanguagePair(): Pair<LanguageBean, LanguageBean> {
        // This when is an exhaustive expression with no else branch, so any new TranslationMode
        // needs a branch here, or this no longer compiles.
        return when (selectedMode) {
            TranslationMode.SimultaneousInterpretation -> Pair(
                ServiceHub.cacheInterface.getFromLanguageSimultaneousInterpretation(),
                ServiceHub.cacheInterface.getToLanguageSimultaneousInterpretation()
            )
            TranslationMode.AudioVideo -> Pair(
                ServiceHub.cacheInterface.getFromLanguageAudioVideoTranslation(),
                ServiceHub.cacheInterface.getToLanguageAudioVideoTranslation()
            )
        }
    }

    fun updateModeViews() {
        val parent = binding.activityVoiceTranslationConfigModeList
        for (index in 0 until parent.childCount) {
            // Children that are not mode rows, and rows with no item at their index, are skipped
            // rather than failing.
            val child = parent.getChildAt(index) as? TranslationModeItemView ?: continue
            val item = modeItems.getOrNull(index) ?: continue
            child.dividerView.visibility =
                if (index == modeItems.size - 1) View.GONE else View.VISIBLE
            child.bind(
                item,
                selectedMode == item.type,
                item.type != TranslationMode.AudioVideo || isAudioVideoAvailable()
            )
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
