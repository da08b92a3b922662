package com.galtavo.transaient.ui.guide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.image.ImageUtilsKt.loadImage
import app.insets.hideView
import app.insets.setThrottledOnClickListener
import app.reflect.CompatUtils
import beginner.guide.BeginnerIconStyler
import com.galtavo.string.R.string
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.databinding.ActivityBegineerPhoneticTranslationBinding
import com.galtavo.transaient.ui.view.DbLinerLayout

/**
 * Offline transcription guide. contentLayout is hidden at the end of init, so as shown it stays on
 * option 0 unless its children are clicked.
 */
class BeginnerLyzxAucView(
    context: Context,
    attrs: AttributeSet?,
) : DbLinerLayout(context, attrs) {
    val binding = ActivityBegineerPhoneticTranslationBinding.bind(inflate(context, layout.activity_begineer_phonetic_translation, this))

    init {
        orientation = VERTICAL

        // A child's index in contentLayout is the option index setItem takes, so child order must
        // match its branches (0, 1, 2).
        for (index in 0 ..< binding.contentLayout.childCount) {

            binding.contentLayout.getChildAt(index).apply {
                setThrottledOnClickListener(200L, listener = {
                    onOptionClick(it)
                })
            }
        }
        setItem(0)
        // setItem only updates the description, so option 0's selected state is set here to match.
        binding.phoneModeText.isSelected = true
        binding.phoneModeText.text = CompatUtils.getStringRes(string.live_recording_caffb5)
        binding.phoneHeadsetModeText.text = CompatUtils.getStringRes(string.call_recording_2790a0)
        binding.leftRightEarModeText.text = CompatUtils.getStringRes(string.mobile_audio_38eb56)
        // The call recording option gets its text but is hidden.
        binding.phoneHeadsetModeText.hideView()
        binding.contentLayout.hideView()
    }

    private fun setItem(index: Int) {
        binding.apply {
            when(index) {
                1 -> {
                    descriptionTitle.text = CompatUtils.getStringRes(string.call_recording_function_1db031)
                    descriptionContent.text = CompatUtils.getStringRes(string.highprecision_recording_to_text_function_is_supported_please_keep_the_6e27a7)
                    descriptionNote.text = ""
                    ivIllustration.loadImage(styler = BeginnerIconStyler.offlineIcon2Style)
                }
                2 -> {
                    descriptionTitle.text = CompatUtils.getStringRes(string.mobile_audio_function_d53523)
                    descriptionContent.text = CompatUtils.getStringRes(string.highprecision_recording_to_text_function_is_supported_please_keep_the_6e27a7)
                    descriptionNote.text = ""
                    ivIllustration.loadImage(styler = BeginnerIconStyler.offlineIcon3Style)

                }
                0 -> {
                    descriptionTitle.text = CompatUtils.getStringRes(string.live_recording_function_465be5)
                    descriptionContent.text = CompatUtils.getStringRes(string.highprecision_recording_to_text_function_is_supported_please_keep_the_6e27a7)
                    descriptionNote.text = ""
                    ivIllustration.loadImage(styler = BeginnerIconStyler.offlineIcon1Style)
                }
                else -> {
                    descriptionTitle.text = ""
                    descriptionContent.text = ""
                    descriptionNote.text = ""
                }
            }
        }
    }

    /**
     * Only the clicked child ends up selected. A view that is not a child deselects every option
     * and leaves the description unchanged.
     */
    private fun onOptionClick(view: View) {
        binding.apply {
            contentLayout.apply {
                for (index in 0 ..< childCount) {
                    getChildAt(index).apply {
                        val isSelected = this == view
                        this.isSelected = isSelected
                        if (isSelected) {
                            setItem(index)
                        }
                    }
                }
            }
        }
    }
}
