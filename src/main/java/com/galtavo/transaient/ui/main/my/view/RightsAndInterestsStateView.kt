/*
 * Holds a vertical, centred membership-rights card on a rounded background whose children are
 * built by helper initialisers in init: a text row first, then a horizontal row. Callers fill it
 * through setTitle, setSubTitle and setRemainingTime. setRemainingTime formats the time, bolds the
 * part before the minutes word and recolours the title. These setters use the lateinit views, so
 * the views must be assigned before any setter runs.
 */
package com.galtavo.transaient.ui.main.my.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.insets.addHorizontalLinearLayout
import app.insets.addTextView
import app.insets.TimeSizeFormatKt.formatMinutes
import app.insets.ResourceDisplayKt.getColor
import app.reflect.getStringRes
import app.space.coroutine.RightsLayoutBuilder
import app.space.coroutine.RightsTextViewInit
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

/// 会员权益状态视图
class RightsAndInterestsStateView(
    context: Context,
    attrs: AttributeSet?
) :
    DbLinerLayout(context, attrs) {

    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException, so every
     * setter depends on it being set first.
     */
    lateinit var mTitle: TextView

    lateinit var mSubtitle: TextView


    lateinit var imageView: ImageView

    var onClickTagListener: (() -> Any?)? = null

    init {

        orientation = VERTICAL

        gravity = Gravity.CENTER

        // Corner radius is 16 pt converted to pixels by AdaptScreenUtils, so the rounding scales
        // with the adapted screen density.
        setBackground(

            DrawableBuilder().apply {

                solidColor = getColor(R.color.colorbgcontainer, null)

                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()

            }.build()

        )

        // Children are added in this order, and VERTICAL orientation stacks them, so the text view
        // sits above the horizontal row.
        addTextView(

            -1,

            RightsTextViewInit(
                this@RightsAndInterestsStateView
            )

        )

        addHorizontalLinearLayout(

            -2,

            RightsLayoutBuilder(

                this@RightsAndInterestsStateView,

                1

            )

        )

    }

    /**
     * 格式化到期剩余时间，并设置为副标题的内容
     */
    fun setRemainingTime(remainingTime: Long) {

        // The minutes word is searched for in the formatted text, and the bold span ends one
        // character before it, which leaves that character unbolded. For example, if the word
        // starts at index 3, the span is [0, 2) and covers indices 0 and 1.
        val formatMinutes = formatMinutes(remainingTime)

        val minutesIndex = formatMinutes.indexOf(

            getStringRes(StringR.string.minutes_3a17b7)

        )

        val spanText = SpannableString(formatMinutes)

        spanText.setSpan(
            StyleSpan(
                Typeface.BOLD
            ), 0, minutesIndex - 1,

            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

        )

        mSubtitle.text = spanText

        // Only this setter changes the title colour; setTitle keeps whatever colour is already
        // set.
        mTitle.setTextColor(getColor(R.color.colorprimary, null))

    }

    fun setSubTitle(

        msg: String

    ) {

        mSubtitle.text = msg

    }

    /**
     * 大标题
     */
    fun setTitle(

        msg: CharSequence

    ) {

        mTitle.text = msg

    }

}
