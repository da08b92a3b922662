/*
 * A trial tip banner for the AiDH scene that sets a fixed title and a partly coloured subtitle
 * when it is built. It also reads a date stored in the cache under a key derived from the scene
 * code. When that date differs from today's, it writes today's date there, so the cache keeps the
 * last day the banner was created.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import app.insets.ResourceDisplayKt.getColor
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.view.TrialTipsView
import com.zenderex.atmosphere.skin.R as SkinR
import strings.getString
import com.galtavo.transaient.funs.report.OnTrialManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AiChatTrialTipsView (context: Context, attrs: AttributeSet?) :
        TrialTipsView(context, attrs) {
    val mOnTrialManager = OnTrialManager(SceneType.AiDH)
    init {
        val cacheInterface = ServiceHub.getCacheInterface()
        val isShowTrialTips = cacheInterface.isShowTrialTips(mOnTrialManager.sceneType.code + "_xxxx")
        // The date uses a yyyy-MM-dd pattern in the default locale, so two builds on the same
        // local day produce equal strings and skip the write.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
            Date()
        )
        Log.e("OnTrialManager", "isShowTrialTips: " + isShowTrialTips + "  " + format + "  " + mOnTrialManager.sceneType.code)
        if (!TextUtils.equals(isShowTrialTips, format)) {
            ServiceHub.getCacheInterface().saveShowTrialTips(mOnTrialManager.sceneType.code + "_xxxx", format)
        }
        title = getString(R.string.currently_available_for_one_try_ea48e4)
        val ss = SpannableString(getString(R.string.enable_membership_unlimited_ai_conversations_get_started_now_7a3582))
        // The span runs from the first occurrence of the open-now phrase to the end of the
        // subtitle. For example, in a 40-character subtitle where the phrase starts at index 30,
        // characters 30 to 39 take the primary colour.
        val start = ss.indexOf(getString(R.string.open_now_0fca8c))
        val style = ForegroundColorSpan(getColor(SkinR.color.colorprimary, context))
        ss.setSpan(style, start, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        subTitle = ss
    }
}
