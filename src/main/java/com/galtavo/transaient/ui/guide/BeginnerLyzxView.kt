/*
 * Recording transcription guide built on the same layout as the offline guide, but with fixed
 * content. It has no option row, sets a title and a note, hides the content text and loads one
 * illustration.
 */
package com.galtavo.transaient.ui.guide

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.hideView
import app.reflect.CompatUtils
import beginner.guide.BeginnerIconStyler
import com.galtavo.string.R.string
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.databinding.ActivityBegineerPhoneticTranslationBinding
import com.galtavo.transaient.ui.view.DbLinerLayout

class BeginnerLyzxView(
    context: Context,
    attrs: AttributeSet?,
) : DbLinerLayout(context, attrs) {
    /**
     * This is declared before init so that the binding exists when init runs.
     */
    val binding = ActivityBegineerPhoneticTranslationBinding.bind(inflate(context, layout.activity_begineer_phonetic_translation, this))

    init {
        orientation = VERTICAL
        // This guide has no option row, so it is taken out of the layout
        binding.modeContainer.apply { (parent as ViewGroup).removeView(this) }
        binding.tvTitle.text = CompatUtils.getStringRes(string.recording_and_transcription_function_70c06a)
        // The content text is cleared and hidden, so only the title, note and image remain
        // visible.
        binding.tvContent.apply { text = "";hideView() }
        binding.tvNote.text = CompatUtils.getStringRes(string.select_the_target_language_to_be_transcribed_and_put_the_06dee6)
        loadImageFromSource(binding.ivIllustration, BeginnerIconStyler.LYZX_ICON_STYLE)
    }
}
