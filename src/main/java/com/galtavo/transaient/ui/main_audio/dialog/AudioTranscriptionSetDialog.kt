/*
 * A settings dialog for audio transcription that builds its views in onCreate and wires the
 * record-method options in show(). The agent switch is read from the cache and saved again on
 * every toggle. The vocal separation switch only shows the cached value. The record method lives
 * in recordMethodState, which the caller assigns before show(); each change is stored there and
 * mirrored in the two option views. Tapping outside the panel dismisses the dialog, and the
 * companion helpers are pure string functions.
 */
package com.galtavo.transaient.ui.main_audio.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.insets.setThrottledClickListener as clickThrottle
import app.recording.RecordMethodManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R as AppR
import com.galtavo.transaient.databinding.DialogAudioTranscriptionSetBinding
import com.galtavo.transaient.ui.base.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class AudioTranscriptionSetDialog(
    context: Context, private val language: LanguageBean?,
    val call: ((Any?) -> Unit)?
) : BaseDialog(context, R.style.ViewerDialogBase) {

    private lateinit var binding: DialogAudioTranscriptionSetBinding
    /**
     * Assign this before show() so a choice can be stored. While it is null the option views still
     * switch, but nothing is recorded.
     */
    var recordMethodState: RecordMethodManager? = null


    /**
     * Any value other than Earphone, null included, selects the phone option, so one of the two
     * views is marked after each call.
     */
    private fun selectRecordMethod(recordMethod: IRecordMethod?) {
        if (recordMethod == IRecordMethod.Earphone) {
            binding.recordEarphone.setOptionIcon(0, 0)
            binding.recordEarphone.setSelectOptionIv(true)
            binding.recordPhone.setSelectOptionIv(false)
        } else {
            binding.recordPhone.setOptionIcon(0, 0)
            binding.recordPhone.setSelectOptionIv(true)
            binding.recordEarphone.setSelectOptionIv(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = LayoutInflater.from(context).inflate(
            AppR.layout.dialog_audio_transcription_set,
            null, false
        )
        binding = DialogAudioTranscriptionSetBinding.bind(view)
        setContentView(binding.root)

        applyFullColorBackground()


        // Taps on the panel itself must not reach the dismissing root
        binding.activityTranscriptionBgV.clickThrottle(200L) {

        }
        binding.root.clickThrottle(200L) {
            dismiss()
        }

        binding.layoutSeekBarView.seekBarView.bindTargetView(binding.activityTranscriptionBgV)
        binding.layoutSeekBarView.seekBarView.onHeightStopChangeListener = { height ->

        }
        // This is a local var captured by the click lambda below, so each tap flips the last value
        // and saves it without reading the cache again.
        var agentStatus = ServiceHub.getCacheInterface().getAgentStatus()
        binding.aiAgentSwitch.isSelected = agentStatus

        binding.aiAgentSwitch.clickThrottle(200L) {
            agentStatus = !agentStatus
            binding.aiAgentSwitch.isSelected = agentStatus
            ServiceHub.getCacheInterface().saveAgentStatus(agentStatus)
        }

        // The value is read before the launch; the coroutine only applies it to the switch on the
        // main dispatcher.
        val vocalSeparation = ServiceHub.getCacheInterface().getVocalSeparation()
        CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.Main) {
                binding.aiMultipleSpeakerSwitch.isSelected = vocalSeparation
            }
        }

        // This tap hands over the constructor's language, which may be null, and does not dismiss
        // the dialog.
        binding.recordControlBackendContainer.clickThrottle(200L) {
            call?.invoke(language)
        }

    }

    override fun show() {
        super.show()
        // Dialog.show() runs onCreate on the first display, so super.show() must come first for
        // binding to exist; the guard returns only if it still does not.
        if (!this::binding.isInitialized) return

        binding.recordPhone.setOptionTvVisible(false)
        binding.recordEarphone.setOptionTvVisible(false)
        binding.recordPhone.setTitleMarginStart(AdaptScreenUtils.pt2Px(6f))
        binding.recordEarphone.setTitleMarginStart(AdaptScreenUtils.pt2Px(6f))

        // Restores the stored method each time the dialog appears; a null state falls back to the
        // phone option.
        selectRecordMethod(recordMethodState?.recordMethod)

        binding.recordPhone.clickThrottle(200L) {
            // A tap on an option that already reports isSelected does nothing, so setRecordMethod
            // runs only when the choice changes.
            if (!it.isSelected) {
                recordMethodState?.setRecordMethod(IRecordMethod.MobilePhone)
                selectRecordMethod(IRecordMethod.MobilePhone)
            }
        }

        binding.recordEarphone.clickThrottle(200L) {
            if (!it.isSelected) {
                recordMethodState?.setRecordMethod(IRecordMethod.Earphone)
                selectRecordMethod(IRecordMethod.Earphone)
            }
        }

    }

    companion object {
        /** Lower-cases the text and drops every character that is not a latin letter. */
        @JvmStatic
        fun lettersOnly(value: String): String {
            // Locale.ROOT keeps the lower-casing independent of the device language; for example
            // "Zh-CN_2" becomes "zhcn".
            val lower = value.lowercase(Locale.ROOT)
            return Regex("[^a-z]").replace(lower, "")
        }

        /** Trims and lower-cases a code and turns underscores into dashes; null gives "". */
        @JvmStatic
        fun normalizeCode(value: String?): String {
            // For example " zh_CN " gives "zh-cn".
            return value?.trim()?.lowercase(Locale.ROOT)?.replace('_', '-') ?: ""
        }

        /** Splits on commas, semicolons, pipes and whitespace, dropping empty parts. */
        @JvmStatic
        fun splitList(value: String?): List<String> {
            val text = value?.trim() ?: ""
            if (text.isEmpty()) {
                return emptyList()
            }
            // A run of separators counts as one; a leading separator yields an empty first part,
            // which the filter drops, so ",en; zh||ja" gives [en, zh, ja].
            return Regex("[,;\\s\\|]+").split(text)
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        }
    }
}
