/*
 * Loading dialog whose only content is an image view that spins without end. onCreate starts the
 * rotation, and destroyLifecycle stops it and resets the angle.
 */
package com.galtavo.transaient.ui.login.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.insets.addFrameLayout
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * 验证加载框
 */
class VerificationLoadingDialog(context: Context, isSoft: Int) :
    BaseDialog(context, isSoft) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frameLayout = FrameLayout(context)
        setContentView(frameLayout)
        frameLayout.addFrameLayout {
            mImageView = ImageView(context)
            addView(mImageView)
        }
        // Drops any animator left from an earlier onCreate, so two animators never drive the same
        // view.
        rotationAnimator?.apply {
            cancel()
            removeAllListeners()
        }
        // Endless rotation while loading
        val animator = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 360f)
        animator.duration = 1000L
        // -1 is ObjectAnimator's infinite repeat; with a linear interpolator and a 1000 ms
        // duration, the image turns one full circle per second at constant speed.
        animator.repeatCount = -1
        animator.interpolator = LinearInterpolator()
        animator.start()
        rotationAnimator = animator
    }

    private lateinit var mImageView: ImageView
    private var rotationAnimator: ObjectAnimator? = null

    override fun destroyLifecycle() {
        super.destroyLifecycle()
        rotationAnimator?.apply {
            cancel()
            removeAllListeners()
        }
        rotationAnimator = null
        // Leaves the image upright once the spinning stops.
        mImageView.rotation = 0f
    }
}
