/*
 * Reuses the phonetic translation guide layout as a fixed panel. init removes the mode tab
 * container, sets a set title and note, hides the content text and loads the default illustration.
 * No click handlers are set here, so the panel stays as built.
 */
package com.galtavo.transaient.ui.guide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.hideView
import app.reflect.CompatUtils
import beginner.guide.BeginnerIconStyler
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityBegineerPhoneticTranslationBinding
import com.galtavo.transaient.ui.view.DbLinerLayout

internal class BeginnertscyView(context: Context, attrs: AttributeSet?) :
    DbLinerLayout(context, attrs) {
    val binding: ActivityBegineerPhoneticTranslationBinding =
        ActivityBegineerPhoneticTranslationBinding.bind(
            View.inflate(context, R.layout.activity_begineer_phonetic_translation, this)
        )

    init {
        orientation = VERTICAL

        //移除部分业务相关view
        binding.apply {
            (modeContainer.parent as ViewGroup).removeView(modeContainer)
        }

        binding.tvTitle.text =
            CompatUtils.getStringRes(StringR.string.simultaneous_interpretation_function_9f594f)

        binding.tvContent.apply {
            // The text is cleared before the view is hidden, so the layout's own text cannot show
            // if it is made visible again.
            text = ""
            this.hideView()
        }

        binding.tvNote.apply {
            text =
                CompatUtils.getStringRes(StringR.string.select_the_source_language_to_be_received_and_the_target_cfecfa)
            // setPadding replaces all four sides, so left, top and right become 0 while the bottom
            // gets 36 pt converted to pixels.
            setPadding(0, 0, 0, AdaptScreenUtils.pt2Px(36f))
        }

        loadImageFromSource(binding.ivIllustration, BeginnerIconStyler.DEFAULT_ICON_STYLE)
    }
}
