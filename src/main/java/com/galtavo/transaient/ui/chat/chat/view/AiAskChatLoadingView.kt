/*
 * Shows an image inside a wrap-width horizontal row and spins it only while the view is in a
 * window. Rotation starts with a 1000 ms argument on attach and is reset on detach.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.galtavo.transaient.ui.chat.bean.ChatLoadingVm
import com.galtavo.transaient.ui.view.DbFrameLayout
import app.insets.addHorizontalLinearLayout
import app.insets.resetRotation
import app.insets.startRotation

class AiAskChatLoadingView : DbFrameLayout {

    /**
     * Assigned inside the constructor's layout block, which runs before any attach, so the attach
     * and detach callbacks can use it.
     */
    lateinit var mImageView: ImageView

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        addHorizontalLinearLayout(-2) {
            mImageView = ImageView(context).also { addView(it) }
        }
    }

    fun setState(item: ChatLoadingVm) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mImageView.startRotation(1000L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with startRotation in onAttachedToWindow; a later re-attach starts the rotation
        // again from here.
        mImageView.resetRotation()
    }
}
