/*
 * A trial banner set up entirely at construction. The title states the user's trial length, the
 * subtitle colors its "activate now" part in the primary color, and the view is shown only when
 * the quota check for "3" reports a trial. Nothing shown updates it afterwards.
 */
package com.galtavo.transaient.ui.main_audio.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import com.galtavo.entity.user.isTrial
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.view.TrialTipsView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.showView
import app.reflect.getStringRes

class AudioUserRightView(
    context: Context,
    attrs: AttributeSet?
) : TrialTipsView(context, attrs) {
    init {
        // Read as seconds and split into minutes and seconds below.
        val tryTime= ServiceHub.user.tryTime
        val string1Title =  getStringRes(string.before_the_free_trial_for_non_members_s)

        // Examples: 0 gives a fixed string; 45 gives 45 plus the seconds unit; 120 gives 2 plus
        // the minute unit; 125 gives 2 and the minute unit, then 5 and a literal seconds suffix.
        val string1SubTitle = String.format(string1Title,  if (tryTime==0L){
            getStringRes(string.second_6f88da)
        }else{
            val minute =tryTime/60
            val s =tryTime%60
            if (minute==0L) {
                "${s}${getStringRes(string.second)}"
            } else if (s==0L) {
                "${minute}${getStringRes(string.minute_3a17b7)}"
            }else{
                "${minute}${getStringRes(string.minute_3a17b7)}${s}秒"
            }
        })
        setTitle(string1SubTitle)
        // If the activate text is missing, indexOf returns -1 and setSpan throws; the catch then
        // leaves the subtitle unset.
        try {
            val spannableString = SpannableString(getStringRes(string.get_access_to_advanced_features_like_smart_transcription_translation_ai_c5107a))
            val exampleText2 = getStringRes(string.activate_now_0fca8c)
            val startPosition = spannableString.indexOf( exampleText2)
            spannableString.setSpan(
                ForegroundColorSpan(getColor(R.color.colorprimary, context)),
                startPosition,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSubTitle( spannableString )

        }catch (e:Exception){
            e.printStackTrace()
        }
        if (ServiceHub.user.checkQuotaAvailable("3").isTrial) {
            showView()
        }else{
            hideView()
        }

    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }
}
