/*
 * Colours the first occurrence of replace inside text with the primary colour and makes the same
 * range clickable, so a tap opens the member agreement screen.
 */
package com.galtavo.transaient.ui.pay.view

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getColor
import com.zenderex.atmosphere.skin.R

internal fun linkAgreementText(text: String, replace: String): SpannableString {
    val spannableString = SpannableString(text)
    // Only the first match is styled; if replace is absent, the text comes back with no spans.
    val xIndex = text.indexOf(replace)
    if (xIndex >= 0) {
        spannableString.setSpan(ForegroundColorSpan(getColor(R.color.colorprimary)), xIndex, xIndex + replace.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The route starts in the hub's coroutine scope, using the tapped view's context.
                ServiceHub.getCoroutineScope().launchTry { ServiceHub.getRouter().startMemberAgreementRouter(widget.context) }
            }
        }, xIndex, xIndex + replace.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}
