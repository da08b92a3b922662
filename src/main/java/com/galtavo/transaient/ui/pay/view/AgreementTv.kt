/*
 * A single-line text view that shows a fixed membership notice. When the agreement phrase is found
 * in it, that phrase is recolored with the primary color and made tappable. The rest of the text
 * uses the secondary text color.
 */
package com.galtavo.transaient.ui.pay.view


import app.reflect.getStringRes
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import com.galtavo.transaient.ext.getColor
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.ui.login.AgreementClickableSpan
import app.reflect.CompatUtils

class AgreementTv(context: Context, attrs: AttributeSet?) : DbTextView(context, attrs) {

    init {
        CompatUtils.setTextSizePt(this, 14F)
        setLines(1)
        text = getStringRes(StringR.string.member_content)
        // LinkMovementMethod lets the ClickableSpan added below receive taps; without it, the
        // phrase would only be colored.
        movementMethod = LinkMovementMethod.getInstance()
        val originalText = text.toString()
        val term = getStringRes(StringR.string.agreement_content_3)

        val spannableString = SpannableString(originalText)
        // Only the first occurrence is styled. For the text "Read the terms now" and the term
        // "terms", the start is 9 and the exclusive end is 14. If the term is missing, the plain
        // text is set back with no spans.
        val startIndex = originalText.indexOf(term)
        if (startIndex >= 0) {
            val endIndex = startIndex + term.length
            spannableString.setSpan(
                    ForegroundColorSpan(
                            getColor(R.color.colorprimary, null)
                    ),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                    AgreementClickableSpan(
                            2
                    ),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        text = spannableString
        setLinkTextColor(getColor(R.color.colorprimary, context))
        setTextColor(getColor(R.color.colortextsecondary, null))
    }
}
