/*
 * Shows one note line in an editable field: the source text and its translation are joined into
 * one styled spannable, and any search matches in it are highlighted. The caller passes the
 * current match as a start offset and an inclusive end offset into that combined string. Each call
 * builds a new spannable, so highlights from an earlier call do not carry over. onSelectionChanged
 * keeps the cursor inside the text after the text is replaced with a shorter one.
 */
package com.galtavo.transaient.ui.note.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.galtavo.transaient.ext.getColor
import app.reflect.getStringRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.skin.R
import text.span.IndentSpan

class NoteEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    fun showDetailsWithTranslation(showSource: Boolean, search: String?, newStart: Int, newEnd: Int, item: NoteInfoItemDetails) {
        val details = item.details ?: ""
        val translation = item.translation ?: ""
        // Nothing is shown when there is no source and the translation is either hidden or empty.
        // The current text is left as it is; only an editable item's hint is cleared.
        if (details.isEmpty() && (!showSource || translation.isEmpty())) {
            if (item.editable) {
                hint = ""
            }
        } else {
            val newText = if (translation.isBlank()) {
                // 原文存在，无译文时显示
                getStringRes(com.galtavo.string.R.string.note_translation_empty_placeholder)
            } else {
                translation
            }
            // With showSource, the string is the source, a newline, then the translation or the
            // placeholder; a blank source drops both the source and the newline. Without
            // showSource, only the source appears, and the check above makes sure it is non-empty.
            val finalString = if (showSource) {
                // 是否有原文字符串判断
                if (!details.isBlank()) {
                    "$details\n$newText"
                } else newText
            } else {
                details
            }
            val spannableStr = SpannableString(finalString)
            // 缩进
            spannableStr.setSpan(
                IndentSpan(AdaptScreenUtils.pt2Px(30f), 0), 0, spannableStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // 字号
            spannableStr.setSpan(
                AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(ServiceHub.cacheInterface.getCurrentFontSize().size.toFloat())),
                0,
                spannableStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (showSource) {
                // Offsets follow the string built above. For example, source "Hello" and
                // translation "Hi" give "Hello\nHi", so detailsLength is 5 and the translation
                // styling starts at 6, just past the newline. A blank source was left out of the
                // string, so styling then starts at 0.
                val detailsLength = if (details.isBlank()) 0 else details.length
                if (detailsLength < spannableStr.length) {

                    // 根据实际情况进行色彩处理
                    val start = if (detailsLength == 0) 0 else detailsLength + 1
                    // 译文配色, 2级
                    spannableStr.setSpan(
                        ForegroundColorSpan(
                            getColor(R.color.colortextsecondary, context)
                        ), start, spannableStr.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // 无译文， 显示占位符, 置灰, 3级
                    if (translation.isBlank()) {

                        // The placeholder styling is added over the same range after the secondary
                        // color, so the placeholder ends up tertiary and italic.
                        spannableStr.setSpan(
                            ForegroundColorSpan(getColor(R.color.colortexttertiary, context)),
                            start,
                            spannableStr.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )

                        // 斜体
                        spannableStr.setSpan(
                            StyleSpan(Typeface.ITALIC),
                            start,
                            spannableStr.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            setText(spannableStr)
            // 光标位于末端

            if (!isFocused) {
                // The cursor moves to the end only when the field is not focused, so the caret
                // stays where the user is typing during an edit.
                setSelection(text?.length ?: 0)
            }

            // search is matched as plain text against finalString, whose indices match the
            // spannable.
            if (search == null) return

            // 搜索匹配的结果
            for (match in Regex(Regex.escape(search)).findAll(finalString)) {
                val range = match.range
                // Regex ranges include their last index, so newEnd must be the index of the last
                // matched character, and each span ends at range.last + 1. For example, searching
                // "ab" in "abcab" with newStart 3 and newEnd 4 marks the second match as current
                // and shows the first one in warning colors.
                if (newStart == range.first && newEnd == range.last) {
                    // 当前选中的匹配项
                    spannableStr.setSpan(
                        ForegroundColorSpan(
                            getColor(
                                R.color.colorOnPrimary, context
                            )
                        ), range.first, range.last + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableStr.setSpan(
                        BackgroundColorSpan(
                            getColor(
                                R.color.colorprimaryfocus, context
                            )
                        ), range.first, range.last + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    spannableStr.setSpan(
                        ForegroundColorSpan(
                            getColor(
                                R.color.colorOnWarning, context
                            )
                        ), range.first, range.last + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableStr.setSpan(
                        BackgroundColorSpan(
                            getColor(
                                R.color.colorWarning, context
                            )
                        ), range.first, range.last + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                // Setting the text after each match sends the spans added so far to the view; the
                // last call carries all of them.
                setText(spannableStr)
            }
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // If either end of the selection lies past the current text length, the cursor is moved to
        // the end of the text.
        if (selStart > text?.length ?: 0 || selEnd > text?.length ?: 0) {
            setSelection(text?.length ?: 0)
        }
    }
}
