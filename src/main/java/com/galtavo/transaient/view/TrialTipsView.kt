/*
 * A tappable tip banner with a title line over a full-width subtitle. It lays both out vertically
 * and centred, with a fixed background drawable. A tap runs whatever Runnable is set in callback
 * at that moment.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbLinerLayout
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getDrawable as drawableOf
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener

open class TrialTipsView constructor(context: Context, attrs: AttributeSet?) :
    DbLinerLayout(context, attrs) {

    /**
     * Read on every tap, not at registration, so it can be set or replaced at any time; a null
     * value makes taps do nothing.
     */
    var callback: Runnable? = null

    private var titleView: TextView? = null

    private var subTitleView: TextView? = null

    init {
        orientation = VERTICAL
        // The title lives inside a wrap-content horizontal row, so it takes only the width of its
        // text.
        addHorizontalLinearLayout(ViewGroup.LayoutParams.WRAP_CONTENT) {
            titleView = TextView(context).also { addView(it) }
        }
        addTextView(ViewGroup.LayoutParams.MATCH_PARENT) {
            subTitleView = this
        }
        val padding = 16f
        // 16 pt on the left and right only; top and bottom have no padding.
        setPadding(
            AdaptScreenUtils.pt2Px(padding),
            AdaptScreenUtils.pt2Px(0f),
            AdaptScreenUtils.pt2Px(padding),
            AdaptScreenUtils.pt2Px(0f)
        )
        gravity = Gravity.CENTER_VERTICAL
        background = drawableOf(R.drawable.icon_chat_trial_tip_bg, context)
        // Taps within 200 ms of each other are dropped.
        setThrottledClickListener(200L) {
            callback?.run()
        }
    }

    /**
     * Both views are assigned in init, so these setters work any time after construction.
     */
    fun setTitle(title: CharSequence) {
        titleView?.text = title
    }

    fun setSubTitle(title: CharSequence) {
        subTitleView?.text = title
    }
}
