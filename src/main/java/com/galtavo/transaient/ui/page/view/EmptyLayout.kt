/*
 * Builds the empty-state panel as a vertical stack inside a frame. `setTip`, run from `init`,
 * creates an icon, a title and a subtitle and keeps references to them. `setTitle`, `setSubTitle`
 * and `setIconRes` edit those kept views. `setContent` swaps in a separate stack of fresh text
 * views and an optional button.
 */
package com.galtavo.transaient.ui.page.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.addVerticalLinearLayout
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbFrameLayout

class EmptyLayout(context: Context, attrs: AttributeSet? = null) : DbFrameLayout(context, attrs) {

    internal lateinit var mTextView: TextView
    internal var mSubTitleTv: TextView? = null
    var mImageView: ImageView? = null

    /**
     * Runs `setTip` so the view fields exist before any setter is called.
     */
    init {
        setTip()
    }

    fun setTitle(title: String) {
        mTextView.text = title
    }

    /**
     * Calls `showView` on the subtitle before setting its text; both calls are skipped while
     * `mSubTitleTv` is null.
     */
    fun setSubTitle(title: String) {
        mSubTitleTv?.showView()
        mSubTitleTv?.text = title
    }

    /**
     * Replaces all children with new views without updating `mTextView`, `mSubTitleTv` or
     * `mImageView`, so the other setters keep acting on the views from the last `setTip`; call
     * `setTip` again to use them. `action` runs on each click of the third view, which exists only
     * when `isShowBtn` is true.
     */
    fun setContent(title: String, subTitle: String, action: () -> Unit, isShowBtn: Boolean) {
        removeAllViews()
        addVerticalLinearLayout {
            addView(TextView(context).apply { text = title })
            addView(TextView(context).apply { text = subTitle })
            if (isShowBtn) {
                addView(TextView(context).apply { setOnClickListener { action() } })
            }
        }
    }


    /**
     * Clears the panel and rebuilds the icon, title and subtitle, reassigning all three fields in
     * that order.
     */
    fun setTip(click: () -> Unit = {}) {
        removeAllViews()
        addVerticalLinearLayout {
            mImageView = ImageView(context).also { addView(it) }
            mTextView = TextView(context).also { addView(it) }
            mSubTitleTv = TextView(context).also { addView(it) }
        }
    }

    /**
     * With the default size, the icon's top margin is `pt2Px(50f)`.
     */
    fun setIconRes(@DrawableRes id: Int, size:Int = AdaptScreenUtils.pt2Px(50f)) {
        setIconWithSize(id, size)
    }
    /**
     * The image is always sized 160pt by 160pt. `size` sets only its top margin, and the
     * background is cleared so just the drawable shows.
     */
    fun setIconWithSize(@DrawableRes id: Int, size: Int) {
        mImageView?.setImageDrawable(getDrawable(id, context))
        mImageView?.setBackground(null)
        mImageView?.setLinearLayoutParams(
            AdaptScreenUtils.pt2Px(160f),
            AdaptScreenUtils.pt2Px(160f),
        ) {
            topMargin = size
        }
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
