/*
 * Renders one interpretation entry as a single styled text block. The block has a time-of-day
 * line, the original text, a small spacer line, then the translations, and each part gets its own
 * colour and absolute size span. Font sizes for the original and translation come from the cached
 * current font settings, read on every setData call. Calling setData again after a font change
 * therefore applies the new sizes.
 */
package com.galtavo.transaient.ui.note.simultaneousInterpretation.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import app.insets.TimeSizeFormatKt.formatTimeOfDay
import app.insets.ResourceDisplayKt.getColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class SimultaneousInterpretationTextView : DbTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setData(item: NoteInfoItemDetails) {
        // minSize sizes the original text and size sizes the translation, both in pt.
        val fontSettings = ServiceHub.getCacheInterface().getCurrentFontSize()
        val builder = SpannableStringBuilder()

        // item.time is treated as seconds. For example, 12.5 becomes 12500 ms before being
        // formatted as a time of day.
        SpannableString(formatTimeOfDay((item.time * 1000).toLong())).apply {
            setSpan(
                ForegroundColorSpan(getColor(R.color.colortexttertiary, null)), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(14f), false),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(this).append("\n")
            setSpan(
                AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(4f), false),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The original text is drawn in the secondary colour. With minSize 14, its spans are
        // ColorSpan plus AbsoluteSizeSpan(pt2Px(14f)).
        item.theOriginal().let { SpannableString(it) }.run {
            setSpan(
                ForegroundColorSpan(getColor(R.color.colortextsecondary, null)), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(fontSettings.minSize.toFloat()), false),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(this).append("\n")
        }
        // A lone newline sized at 2pt, so the blank line between the original and the translation
        // stays very thin instead of taking a full text line.
        SpannableString("\n").apply {
            setSpan(
                AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(2f), false),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.run {
            builder.append(this)
        }

        // The translation is drawn in the primary colour at the larger font size. No newline
        // follows it, so the block ends on the translation text.
        item.translations().let { SpannableString(it) }.run {
            setSpan(
                ForegroundColorSpan(getColor(R.color.colortextprimary, null)), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(fontSettings.size.toFloat()),false),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(this)
        }

        text = builder


    }
}
