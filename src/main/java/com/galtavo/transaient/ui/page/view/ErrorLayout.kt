/*
 * Builds the error panel as a vertical stack of an image, a title and a button inside a frame.
 * `setNoNoteList` creates the stack and assigns the view fields, and `init` runs it with the
 * button shown. `setTitle` and `showNetError` then change the title text.
 */
package com.galtavo.transaient.ui.page.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.addVerticalLinearLayout
import app.reflect.getStringRes
import com.galtavo.transaient.ui.view.DbFrameLayout

open class ErrorLayout(context: Context, attrs: AttributeSet? = null) :
    DbFrameLayout(context, attrs) {

    lateinit var mTitleTextView: TextView
    @JvmField
    var mSubTitleTv: TextView? = null
    lateinit var mImageView: ImageView
    lateinit var mErrorBtn: TextView

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        setNoNoteList(true)
    }

    fun setTitle(msg: String) {
        // An empty message keeps the current title instead of blanking it.
        if (TextUtils.isEmpty(msg)) {
            return
        }

        // The text is set through `post`, so it is applied later from the view's message queue on
        // the UI thread.
        mTitleTextView.post {
            mTitleTextView.text = msg
        }
    }


    /** The page for a failed network request: the net-error text as the title. */
    fun showNetError() {
        setTitle(getStringRes(com.galtavo.string.R.string.net_error))
    }

    /**
     * Each call discards all children and reassigns `mImageView`, `mTitleTextView` and
     * `mErrorBtn`. Passing false marks the button `GONE`, so it takes no space.
     */
    fun setNoNoteList(
        isShowTip: Boolean
    ) {
        removeAllViews()
        addVerticalLinearLayout {
            mImageView = ImageView(context).also { addView(it) }
            mTitleTextView = TextView(context).also { addView(it) }
            mErrorBtn = TextView(context).also {
                if (!isShowTip) {
                    it.visibility = View.GONE
                }
                addView(it)
            }
        }
    }

}
