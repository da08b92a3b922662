/*
 * Transcription guide with three options that map to setItem indices: call recording as 0,
 * real-time as 1 and recording to text as 2. Device checks decide whether the first and third
 * options are shown. Each click handler calls setItem, and the handlers for the two optional
 * entries ignore clicks unless their view is VISIBLE. setItem keeps exactly one known option
 * selected and coloured colorprimary. It also updates the description texts and the illustration.
 */
package com.galtavo.transaient.ui.guide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.device.adaptation.AdaptationManager
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import beginner.guide.BeginnerIconStyler
import com.galtavo.string.R.string
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.databinding.ActivityBeginnerTranscriptionBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R

class BeginnerTranscriptionView(
    context: Context,
    attrs: AttributeSet?,
) : DbLinerLayout(context, attrs) {
    val binding = ActivityBeginnerTranscriptionBinding.bind(inflate(context, layout.activity_beginner_transcription, this))

    init {
        orientation = VERTICAL
        // isAir1S controls the call recording option and isAir1 controls the recording-to-text
        // option; the real-time option is always shown.
        val isAI1 = AdaptationManager.isAir1S()
        val deviceType = AdaptationManager.isAir1()
        // GONE removes the option from the layout entirely instead of leaving an empty gap.
        binding.activityBeginnerTranscription1.visibility = if (isAI1) View.VISIBLE else View.GONE
        binding.activityBeginnerTranscription3.visibility = if (deviceType) View.VISIBLE else View.GONE
        binding.tvDescriptionTitle.text = CompatUtils.getStringRes(string.recording_transcription_function_70c06a)
        // The handlers for the two optional entries receive the clicked view so they can check its
        // visibility.
        binding.activityBeginnerTranscription1.setThrottledClickListener(200L) { onCallRecordingClick(it) }
        binding.activityBeginnerTranscription2.setThrottledClickListener(200L) { onRealTimeClick() }
        binding.activityBeginnerTranscription3.setThrottledClickListener(200L) { onRecordingTextClick(it) }

        // Start on call recording when that option is shown, otherwise on real-time transcription
        setItem(index = if (isAI1) 0 else 1)
    }

    /**
     * A click only takes effect while the recording-to-text option is VISIBLE; otherwise the
     * description stays unchanged.
     */
    private fun onRecordingTextClick(view: View) {
        if (view.visibility == View.VISIBLE) {
            setItem(index = 2)
        }
    }

    /**
     * No visibility check is needed here, because the real-time option is never hidden.
     */
    private fun onRealTimeClick() {
        setItem(index = 1)
    }

    private fun onCallRecordingClick(view: View) {
        if (view.visibility == View.VISIBLE) {
            setItem(index = 0)
        }
    }

    /**
     * Every known branch sets all three selected flags and text colours, so switching options
     * never leaves a stale highlight. For example, index 2 gives the third entry colorprimary and
     * the first two colortextprimary.
     */
    private fun setItem(index: Int) {
        binding.apply {
            when(index) {
                2 -> {
                    tvDescriptionTitle.text = CompatUtils.getStringRes(string.recording_to_text_d982dc)
                    tvDescriptionContent.text = CompatUtils.getStringRes(string.recording_first_then_converting_to_text_af58ef)
                    tvDescriptionNote.text = CompatUtils.getStringRes(string.suitable_for_personal_focus_scenarios_such_as_interviews_and_classroom_187dbd)
                    loadImageFromSource(ivIllustration, BeginnerIconStyler.LYZX_ICON2_STYLE)
                    activityBeginnerTranscription1.isSelected = false
                    activityBeginnerTranscription2.isSelected = false
                    activityBeginnerTranscription3.isSelected = true

                    activityBeginnerTranscription1.setTextColor(getColor(R.color.colortextprimary, context))
                    activityBeginnerTranscription2.setTextColor(getColor(R.color.colortextprimary, context))
                    activityBeginnerTranscription3.setTextColor(getColor(R.color.colorprimary, context))

                }
                1 -> {
                    tvDescriptionTitle.text = CompatUtils.getStringRes(string.real_time_transcription_function_de1d96)
                    tvDescriptionContent.text = CompatUtils.getStringRes(string.real_time_translate_to_write_des)
                    // The real-time description has no note, so any note left from another option
                    // is cleared.
                    tvDescriptionNote.text = ""
                    loadImageFromSource(ivIllustration, BeginnerIconStyler.LYZX_ICON_ALT_STYLE)
                    activityBeginnerTranscription1.isSelected = false
                    activityBeginnerTranscription2.isSelected = true
                    activityBeginnerTranscription3.isSelected = false

                    activityBeginnerTranscription1.setTextColor(getColor(R.color.colortextprimary, context))
                    activityBeginnerTranscription2.setTextColor(getColor(R.color.colorprimary, context))
                    activityBeginnerTranscription3.setTextColor(getColor(R.color.colortextprimary, context))
                }
                0 -> {
                    tvDescriptionTitle.text = CompatUtils.getStringRes(string.call_recording_function_1db031)
                    tvDescriptionContent.text = CompatUtils.getStringRes(string.call_recording_help_content)
                    tvDescriptionNote.text = CompatUtils.getStringRes(string.call_recording_help_note)
                    loadImageFromSource(ivIllustration, BeginnerIconStyler.OFFLINE_ICON4_STYLE)
                    activityBeginnerTranscription1.isSelected = true
                    activityBeginnerTranscription2.isSelected = false
                    activityBeginnerTranscription3.isSelected = false

                    activityBeginnerTranscription1.setTextColor(getColor(R.color.colorprimary, context))
                    activityBeginnerTranscription2.setTextColor(getColor(R.color.colortextprimary, context))
                    activityBeginnerTranscription3.setTextColor(getColor(R.color.colortextprimary, context))
                }
                else -> {
                    // An unknown index clears the text and deselects all three options. It leaves
                    // the text colours and the illustration unchanged.
                    tvDescriptionTitle.text = ""
                    tvDescriptionContent.text = ""
                    tvDescriptionNote.text = ""
                    activityBeginnerTranscription1.isSelected = false
                    activityBeginnerTranscription2.isSelected = false
                    activityBeginnerTranscription3.isSelected = false
                }
            }
        }
    }
}
