/*
 * Shows a beginner guide panel with a row of mode tabs. Picking a tab swaps the title,
 * description, note, illustration and label colours. The layout is inflated into this view and
 * bound once. init then hides tvPhone, gives every child of modeContainer a throttled click
 * handler, and opens on position 1 with tvPhoneEarphone marked selected. A tab click goes through
 * onItemClick, which updates each child's selected flag and passes the tapped child's index to
 * setItem. So the order of children in modeContainer decides which case of setItem runs.
 */
package com.galtavo.transaient.ui.guide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import com.galtavo.transaient.ext.getColor
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.image.ImageUtilsKt.loadImageFromSource
import app.reflect.CompatUtils
import beginner.guide.BeginnerIconStyler
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityBegineerPhoneticTranslationBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R as SkinR

internal class BeginnerYyfyView(context: Context, attrs: AttributeSet?) :
    DbLinerLayout(context, attrs) {

    /**
     * Inflating with this as parent attaches the layout to the view. The property is declared
     * before init, so binding is set by the time init uses it.
     */
    val binding: ActivityBegineerPhoneticTranslationBinding =
        ActivityBegineerPhoneticTranslationBinding.bind(
            View.inflate(context, R.layout.activity_begineer_phonetic_translation, this)
        )

    init {
        orientation = VERTICAL

        binding.tvPhone.hideView()

        binding.modeContainer.forEach {
            // Each child gets the same handler with a 200L interval, so any child of modeContainer
            // acts as a tab.
            it.setThrottledClickListener(200L, ::onItemClick)
        }

        // setItem changes only text, image and colours, not isSelected, which is why the next line
        // marks the default tab on its own.
        setItem(1)

        binding.tvPhoneEarphone.isSelected = true
    }

    private fun onItemClick(v: View) {
        // Every child is visited, so only the tapped one ends up selected and the rest are
        // cleared. If v is not a child, nothing is selected and setItem is never called.
        binding.modeContainer.forEachIndexed { index, child ->
            val isSelected = child == v
            child.isSelected = isSelected
            if (isSelected) {
                setItem(index)
            }
        }
    }

    /**
     * position is the child index from onItemClick, or 1 from init. Cases 0, 1 and 2 each fill the
     * texts, load their own icon style and give one label colorprimary while the other two get
     * colortextprimary. For example, tapping the third child calls setItem(2), which highlights
     * tvLeftRightEarphone.
     */
    private fun setItem(position: Int) {
        with(binding) {
            when (position) {
                0 -> {
                    tvTitle.text = CompatUtils.getStringRes(StringR.string.model_phone)

                    val content = CompatUtils.getStringRes(StringR.string.model_phone_des_content)
                    tvContent.text = content

                    val des = CompatUtils.getStringRes(StringR.string.model_phone_des_note)
                    tvNote.text = des

                    loadImageFromSource(ivIllustration, BeginnerIconStyler.VOICE_ICON1_STYLE)

                    tvPhone.setTextColor(SkinR.color.colorprimary.getColor(context))
                    tvPhoneEarphone.setTextColor(SkinR.color.colortextprimary.getColor(context))
                    tvLeftRightEarphone.setTextColor(SkinR.color.colortextprimary.getColor(context))
                }

                1 -> {
                    tvTitle.text = CompatUtils.getStringRes(StringR.string.model_phone_earphone)

                    val content =
                        CompatUtils.getStringRes(StringR.string.model_phone_earphone_des_content)
                    tvContent.text = content

                    val des = CompatUtils.getStringRes(StringR.string.model_phone_earphone_des_note)
                    tvNote.text = des

                    loadImageFromSource(ivIllustration, BeginnerIconStyler.VOICE_ICON2_STYLE)

                    tvPhone.setTextColor(SkinR.color.colortextprimary.getColor(context))
                    tvPhoneEarphone.setTextColor(SkinR.color.colorprimary.getColor(context))
                    tvLeftRightEarphone.setTextColor(SkinR.color.colortextprimary.getColor(context))
                }

                2 -> {
                    tvTitle.text = CompatUtils.getStringRes(StringR.string.model_left_right_earphone)

                    val content =
                        CompatUtils.getStringRes(StringR.string.model_left_right_earphone_des_content)
                    tvContent.text = content

                    val des =
                        CompatUtils.getStringRes(StringR.string.model_left_right_earphone_des_note)
                    tvNote.text = des

                    loadImageFromSource(ivIllustration, BeginnerIconStyler.VOICE_ICON3_STYLE)

                    tvPhone.setTextColor(SkinR.color.colortextprimary.getColor(context))
                    tvPhoneEarphone.setTextColor(SkinR.color.colortextprimary.getColor(context))
                    tvLeftRightEarphone.setTextColor(SkinR.color.colorprimary.getColor(context))
                }

                else -> {

                    // Any other position blanks the three texts but keeps the last illustration
                    // and label colours.
                    tvTitle.text = ""
                    tvContent.text = ""
                    tvNote.text = ""
                }
            }
        }
    }
}
