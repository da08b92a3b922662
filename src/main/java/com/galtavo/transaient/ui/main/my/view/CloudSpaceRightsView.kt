/*
 * Builds a horizontal row of three RightsAndInterestsStateView cells from
 * view_cloud_space_right_view and fills them all once in init, with no later refresh. The time
 * cell's title comes from checkQuotaAvailable("3"). In the normal state it is a formatted
 * remaining amount; otherwise it is a fixed fallback string. The title is split into a large bold
 * part and a smaller rest, and its color depends on which case applied. The other two cells only
 * get subtitles and lose their tag icons.
 */
package com.galtavo.transaient.ui.main.my.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import androidx.viewbinding.ViewBindings
import app.chat.teacher.TrialTipAction
import app.insets.TimeSizeFormatKt.formatMinutes
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.reflect.getStringRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.user.UserRightCosType
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.string.R as StringR
import com.zenderex.atmosphere.skin.R as SkinR

@Deprecated(message = "需求更改，废弃")
class CloudSpaceRightsView(
    context: Context,
    attrs: AttributeSet?
) : DbLinerLayout(context, attrs) {

    init {
        val view = inflate(context, R.layout.view_cloud_space_right_view, this)
        // Each required child is looked up by ID. A missing one throws with the resource name, so
        // construction fails instead of leaving a null cell.
        val rightsAndInterestsStateViewAi = ViewBindings.findChildViewById<RightsAndInterestsStateView>(view, R.id.fragment_my_ai_tv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_my_ai_tv))
        val rightsAndInterestsStateViewSpace = ViewBindings.findChildViewById<RightsAndInterestsStateView>(view, R.id.fragment_my_space_tv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_my_space_tv))
        val rightsAndInterestsStateViewTime = ViewBindings.findChildViewById<RightsAndInterestsStateView>(view, R.id.fragment_my_time_tv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_my_time_tv))


        orientation = HORIZONTAL
        ServiceHub.user.getCurrentUser()
        val userRightCosType = ServiceHub.user.checkQuotaAvailable("3")

        // Not-exist, trial and exhausted all produce the same fallback resource. The normal state
        // uses remain formatted by formatMinutes, and falls back to that same string when the bean
        // or remain is null.
        val msg = when (userRightCosType) {
            UserRightCosType.USER_RIGHT_NOT_EXIST -> {
                getStringRes(StringR.string.minutes_08132e)
            }

            is UserRightCosType.USER_RIGHT_TRIAL -> {
                getStringRes(StringR.string.minutes_08132e)
            }

            is UserRightCosType.USER_RIGHT_EXHAUSTED -> {
                getStringRes(StringR.string.minutes_08132e)
            }

            is UserRightCosType.USER_RIGHT_NORMAL -> {
                userRightCosType.mUserRightCosBean?.remain?.formatMinutes()?:getStringRes(StringR.string.minutes_08132e)
            }
        }


        val spannableString = SpannableString(msg)
        //时间粗体
        val endIndex = msg.indexOf(getStringRes(StringR.string.minutes_3a17b7))
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(18f), false), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(14f), false), endIndex, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Comparing against the fallback resource tells the two cases apart: fallback text is
        // tinted colorerror, and a formatted amount is tinted colorprimary.
        if (TextUtils.equals(msg, getStringRes(StringR.string.minutes_08132e))) {
            //颜色
            spannableString.setSpan(ForegroundColorSpan(getColor(SkinR.color.colorerror,context)), 0, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        } else {
            spannableString.setSpan(
                ForegroundColorSpan(getColor(SkinR.color.colorprimary, context)),
                0, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        rightsAndInterestsStateViewTime.title = spannableString
        gravity = Gravity.CENTER_HORIZONTAL

        rightsAndInterestsStateViewTime.subTitle = getStringRes(StringR.string.remaining_recording_time_3e2fe2)
        // Only the time cell keeps its tag icon, and tapping it runs TrialTipAction; the AI and
        // space cells hide theirs.
        rightsAndInterestsStateViewTime.onClickTagListener = TrialTipAction(context)
        rightsAndInterestsStateViewAi.subTitle = getStringRes(StringR.string.ai_dialogue_e77319)
        rightsAndInterestsStateViewAi.mTagIv.hideView()
        rightsAndInterestsStateViewSpace.subTitle = getStringRes(StringR.string.cloud_storage_681f0e)
        rightsAndInterestsStateViewSpace.mTagIv.hideView()

    }
}
