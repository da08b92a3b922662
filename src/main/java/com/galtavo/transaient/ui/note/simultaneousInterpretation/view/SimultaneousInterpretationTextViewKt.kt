/*
 * Builds the styled text for one note entry as three parts: a timestamp line in tertiary color,
 * the original text in secondary color, and the translation in primary color. A small spacer line
 * separates the original from the translation. The original is sized from the current font
 * setting's minSize, and the translation from its size.
 */
package com.galtavo.transaient.ui.note.simultaneousInterpretation.view

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.pt
import com.galtavo.transaient.ext.toHmTime
import com.zenderex.atmosphere.skin.R

val NoteInfoItemDetails.data: SpannableStringBuilder
    get() {
        // The font setting is read on every access, so each call rebuilds the whole builder with
        // the current sizes.
        val fo = ServiceHub.getCacheInterface().getCurrentFontSize()
        val stringBuilder = SpannableStringBuilder()
        // The time is scaled by 1000 before toHmTime formats it, so for example 65 becomes 65000.
        val hmTime = this.time.times(1000).toHmTime()
        val spannableString = SpannableString(hmTime)
        spannableString.setSpan(ForegroundColorSpan(R.color.colortexttertiary.getColor()), 0, hmTime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(14.pt, false), 0, hmTime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(spannableString).append("\n")
        spannableString.setSpan(AbsoluteSizeSpan(4.pt, false), 0, hmTime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val theOriginal = this.theOriginal()
        val theOriginalSpa = SpannableString(theOriginal)
        theOriginalSpa.setSpan(ForegroundColorSpan(R.color.colortextsecondary.getColor()), 0, theOriginal.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        theOriginalSpa.setSpan(AbsoluteSizeSpan(fo.minSize.pt, false), 0, theOriginal.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(theOriginalSpa).append("\n")
        // This single newline gets its own 2.pt size, so the blank line it creates stays thin
        // whatever the body font size is.
        val space = SpannableString("\n")
        space.setSpan(AbsoluteSizeSpan(2.pt, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(space)
        val transformed = this.translations()
        val spannable = SpannableString(transformed)
        spannable.setSpan(ForegroundColorSpan(R.color.colortextprimary.getColor()), 0, transformed.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Unlike the original text, the translation uses fo.size rather than fo.minSize, and it
        // has no trailing newline.
        spannable.setSpan(AbsoluteSizeSpan(fo.size.pt, false), 0, transformed.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(spannable)
        return stringBuilder
    }
