/*
 * Offline transcription guide that inflates the shared phonetic translation layout into itself.
 * init connects every child of modeContainer to onOptionClick, fills the option-0 content and sets
 * the option labels. onOptionClick marks only the clicked child as selected and passes that
 * child's index to setItem. setItem then rewrites the title, content, note and illustration for
 * that index.
 */
package com.galtavo.transaient.ui.guide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import beginner.guide.BeginnerIconStyler
import com.galtavo.string.R.string
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.databinding.ActivityBegineerPhoneticTranslationBinding
import com.galtavo.transaient.ui.view.DbLinerLayout

/**
 * Offline transcription guide. modeContainer is hidden at the end of init, so as shown it stays on
 * option 0 unless its children are clicked.
 */
class BeginnerLyzxAucView(
    context: Context,
    attrs: AttributeSet?,
) : DbLinerLayout(context, attrs) {
    /**
     * inflate with this as root attaches the layout to this view and returns this view, and bind
     * then looks up the children inside it. The property must sit above init, because initializers
     * run in textual order.
     */
    val binding = ActivityBegineerPhoneticTranslationBinding.bind(inflate(context, layout.activity_begineer_phonetic_translation, this))

    init {
        orientation = VERTICAL

        // A child's index in modeContainer is the option index setItem takes, so child order must
        // match its branches (0, 1, 2).
        for (index in 0 ..< binding.modeContainer.childCount) {

            binding.modeContainer.getChildAt(index).apply {
                // it is the clicked child, which onOptionClick compares against each child to find
                // its index.
                setThrottledClickListener(200L, {
                    onOptionClick(it)
                })
            }
        }
        // setItem only changes text and the image, so the starting selection highlight is set
        // separately on tvPhone.
        setItem(0)
        binding.tvPhone.isSelected = true
        binding.tvPhone.text = CompatUtils.getStringRes(string.live_recording_caffb5)
        binding.tvPhoneEarphone.text = CompatUtils.getStringRes(string.call_recording_2790a0)
        binding.tvLeftRightEarphone.text = CompatUtils.getStringRes(string.mobile_audio_38eb56)
        // The call recording option is hidden along with its container, while the other two labels
        // are still set.
        binding.tvPhoneEarphone.hideView()
        binding.modeContainer.hideView()
    }

    private fun setItem(index: Int) {
        binding.apply {
            // For example, index 2 shows the mobile audio title, the content string shared by all
            // three options, an empty note and OFFLINE_ICON3_STYLE.
            when(index) {
                1 -> {
                    tvTitle.text = CompatUtils.getStringRes(string.call_recording_function_1db031)
                    tvContent.text = CompatUtils.getStringRes(string.highprecision_recording_to_text_function_is_supported_please_keep_the_6e27a7)
                    tvNote.text = ""
                    loadImageFromSource(ivIllustration, BeginnerIconStyler.OFFLINE_ICON2_STYLE)
                }
                2 -> {
                    tvTitle.text = CompatUtils.getStringRes(string.mobile_audio_function_d53523)
                    tvContent.text = CompatUtils.getStringRes(string.highprecision_recording_to_text_function_is_supported_please_keep_the_6e27a7)
                    tvNote.text = ""
                    loadImageFromSource(ivIllustration, BeginnerIconStyler.OFFLINE_ICON3_STYLE)

                }
                0 -> {
                    tvTitle.text = CompatUtils.getStringRes(string.live_recording_function_465be5)
                    tvContent.text = CompatUtils.getStringRes(string.highprecision_recording_to_text_function_is_supported_please_keep_the_6e27a7)
                    tvNote.text = ""
                    loadImageFromSource(ivIllustration, BeginnerIconStyler.OFFLINE_ICON1_STYLE)
                }
                else -> {
                    // An unknown index clears the text but leaves the previous illustration in
                    // place.
                    tvTitle.text = ""
                    tvContent.text = ""
                    tvNote.text = ""
                }
            }
        }
    }

    /**
     * If view is not one of the children, every option is deselected and setItem is not called.
     */
    private fun onOptionClick(view: View) {
        binding.apply {
            modeContainer.apply {
                for (index in 0 ..< childCount) {
                    getChildAt(index).apply {
                        // Clicking child 1 deselects children 0 and 2, selects child 1 and calls
                        // setItem(1).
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
