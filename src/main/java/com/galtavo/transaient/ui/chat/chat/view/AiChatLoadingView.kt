/*
 * A loading indicator 44pt high whose single image spins while the view is attached to a window.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.insets.addDbImageView
import app.insets.addHorizontalLinearLayout
import app.insets.resetRotation
import app.insets.setLinearLayoutParams
import app.insets.startRotation
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.chat.bean.ChatLoadingVm
import com.galtavo.transaient.ui.view.DbFrameLayout

class AiChatLoadingView constructor(
    context: Context, attrs: AttributeSet? = null
) : DbFrameLayout(context, attrs) {

    private lateinit var mImageView: ImageView

    init {
        // Width wraps content (-2) and the height is fixed at 44pt.
        setLinearLayoutParams(-2, AdaptScreenUtils.pt2Px(44f), null)
        addHorizontalLinearLayout(-2) {
            addDbImageView {
                mImageView = this
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The spin starts on attach and resetRotation on detach stops it, so a re-attached view
        // spins again.
        mImageView.startRotation(1000L)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mImageView.resetRotation()
    }

    fun setState(item: ChatLoadingVm) {
    }
}
