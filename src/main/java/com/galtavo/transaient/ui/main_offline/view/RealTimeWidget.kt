/*
 * Plays a looping Lottie recording animation and layers a view-level scale-and-fade pulse over it.
 * init loads the recording asset with infinite repeat and registers update and composition
 * listeners, which onDetachedFromWindow removes again. stopRecordingAnimation rewinds and cancels
 * the Lottie playback; with isStop true it also sets pulseRequested and plays a 1.5 s
 * shrink-and-fade. startPulseAnimation(true) plays the 0.6 s grow-and-brighten, and each pulse
 * passes its direction to RealTimeWidgetAnimationListener.
 */
package com.galtavo.transaient.ui.main_offline.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import animation.listeners.RealTimeWidgetAnimationListener
import animation.listeners.RealTimeWidgetCompositionListener
import animation.listeners.RealTimeWidgetUpdateListener
import app.insets.ViewExtensions.resetRotation
import app.insets.resetRotation
import com.airbnb.lottie.LottieAnimationView

class RealTimeWidget : LottieAnimationView {
    //region 1.定义成员变量
    @JvmField
    val idleAnimationPath = "lottiefiles/recording_animation_0.json"
    @JvmField
    val recordingAnimationPath = "lottiefiles/recording_animation_1.json"
    /**
     * Set by stopRecordingAnimation(true), and readable and writable through isWavePaused.
     */
    @JvmField
    var pulseRequested: Boolean = false
    @JvmField
    var stopped: Boolean = false
    @JvmField
    var active = false
    @JvmField
    val animatorUpdateListener = RealTimeWidgetUpdateListener(this)
    @JvmField
    val compositionLoadedListener = RealTimeWidgetCompositionListener(this)

    init {
        setImageAssetsFolder("lottiefiles/images")
        // The recording animation loops until cancelled.
        repeatCount = ValueAnimator.INFINITE
        setAnimation(recordingAnimationPath)
        addAnimatorUpdateListener(animatorUpdateListener)
        addLottieOnCompositionLoadedListener(compositionLoadedListener)
    }

    /** Set when the wave was stopped with a shrink, so the next start grows it back first. */
    var isWavePaused: Boolean
        get() = pulseRequested
        set(value) { pulseRequested = value }

    /**
     * resumeWave and stopWave only forward to the pulse and stop methods.
     */
    fun resumeWave(enlarging: Boolean) = startPulseAnimation(enlarging)

    fun stopWave(isStop: Boolean) = stopRecordingAnimation(isStop)

    //endregion

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(context, attrs)

    fun startPulseAnimation(enlarging: Boolean) {
        val animationSet = AnimationSet(true)
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        // fillAfter keeps the end state, so after a shrink the view stays at 90% scale and 22%
        // alpha until another pulse runs.
        animationSet.fillAfter = true
        // Scales about the view's centre. Enlarging grows from 0.9 to 1.0; otherwise it shrinks
        // from 1.0 to 0.9.
        val scaleAnimation = ScaleAnimation(
            if (enlarging) 0.9f else 1.0f, // fromX
            if (enlarging) 1.0f else 0.9f, // toX
            if (enlarging) 0.9f else 1.0f, // fromY
            if (enlarging)1.0f else 0.9f,  // toY
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // Alpha follows the scale: enlarging fades in from 0.22 to 1, and shrinking fades out from
        // 1 to 0.22.
        val alphaAnimation = AlphaAnimation(
            if(enlarging)0.22f else 1.0f,
            if (!enlarging)0.22f else 1.0f
        )
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration =
            if (enlarging) 600L else 1500L
        animationSet.setAnimationListener(RealTimeWidgetAnimationListener(this,enlarging))
        startAnimation(animationSet)
    }

    fun stopRecordingAnimation(isStop: Boolean) {
        if (isStop) {
            pulseRequested = true
            startPulseAnimation(false)
        }
        // Runs for both values of isStop. It rewinds and cancels only the Lottie playback; the
        // view Animation started above is separate.
        progress = 0f
        cancelAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
        resetRotation(this)
        removeUpdateListener(animatorUpdateListener)
        removeLottieOnCompositionLoadedListener(compositionLoadedListener)
    }


}
