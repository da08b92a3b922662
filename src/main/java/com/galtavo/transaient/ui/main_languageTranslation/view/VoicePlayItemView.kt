/*
 * Shows a speaker icon on a rounded background and animates it in two ways: a wave loop that steps
 * through three icons every 200 ms, and an endless rotation of a loader icon. startPlaying and
 * stopPlaying set the playing flag and post or remove animateRunnable, and each first cancels any
 * rotation and resets the icon angle. The icon, the animator and the frame counter are shared by
 * both animations, and hiding the window stops playback.
 */
package com.galtavo.transaient.ui.main_languageTranslation.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.talrefen.base.R as BaseR
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R as SkinR

import app.drawable.DrawableBuilder

class VoicePlayItemView(context: Context, attrs: AttributeSet?) :
    DbFrameLayout(context, attrs) {

    companion object {
        private const val ZERO = 0
    }

    private val icon =
        ImageView(context)
    private var playing = false
    private val customIcon: Drawable?

    private var pendingCount = ZERO
    private var rotateAnimator: ObjectAnimator? = null

    private val waveIcons = listOf(
        R.drawable.icon_speaker_wave_1,
        R.drawable.icon_speaker_wave_2,
        R.drawable.icon_speaker_wave
    )

    init {
        addView(
            icon,
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.TranslatePlayView,
            0,
            0
        )
        // The custom drawable is only the starting image, because stopPlaying always sets the
        // default wave icon. recycle hands the TypedArray back once the attribute has been read.
        customIcon =
            a.getDrawable(R.styleable.TranslatePlayView_translate_play_view)
        a.recycle()

        // Check if a custom icon is provided
        if (customIcon != null) {
            // Set custom drawable as the icon
            icon.setImageDrawable(customIcon)
        } else {
            // Set default icon
            icon.setImageResource(R.drawable.icon_speaker_wave_normal)
        }

        val background = DrawableBuilder().apply {
            setColors(
                getColor(
                    SkinR.color.pressed_solid_color,
                    context
                ),
                getColor(
                    SkinR.color.colorbgcomponent,
                    context
                )
            )
            cornerRadius = AdaptScreenUtils.pt2Px(10f).toFloat()
        }
        this.setBackground(background.build())
    }

    /**
     * 开始播放波形动画
     */
    fun startPlaying() {
        ThreadUtils.runOnUiThread {
            rotateAnimator?.cancel()
            icon.rotation = 0f
        }
        // The flag keeps repeated calls from posting a second runnable, which would double the
        // frame rate.
        if (!playing) {
            playing = true
            post(animateRunnable)
        }
    }

    /**
     * 开始加载旋转动画
     */
    fun startRotation() {
        icon.setImageDrawable(getDrawable(BaseR.drawable.icon_loader_4_line,
            null)?.mutate()?.apply {
            setTint(getColor(SkinR.color.icon_primary_color, null))
        })

        // The old animator is cancelled and loses its listeners before it is replaced, so only the
        // new one drives the rotation.
        rotateAnimator?.apply {
            cancel()
            removeAllListeners()
        }

        // One turn from 0 to 360 degrees each second, repeated at constant speed until
        // startPlaying or stopPlaying cancels it. It does not change the playing flag, so a wave
        // loop that is running keeps replacing this image every 200 ms.
        rotateAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    // Shows the wave icons one after another while playing
    private val animateRunnable: Runnable = object : Runnable {
        override fun run() {
            // The counter is never reset, so the cycle resumes where it left off. For example,
            // pendingCount 4 gives 4 % 3 = 1, which shows icon_speaker_wave_2.
            icon.setImageResource(waveIcons[pendingCount % waveIcons.size])
            pendingCount++
            postDelayed(this, frameDelay)
        }
    }
    /**
     * The value is read each time a frame runs, not when the runnable is built, so declaring it
     * after animateRunnable still gives 200.
     */
    private val frameDelay = 200L // Delay between frames in milliseconds

    /**
     * 停止播放波形动画
     */
    fun stopPlaying(from: String) {
        ThreadUtils.runOnUiThread {
            rotateAnimator?.cancel()
            icon.rotation = 0f
        }
        playing = false
        // Removing the callback ends the loop, because each frame schedules the next one itself.
        removeCallbacks(animateRunnable)
        ThreadUtils.runOnUiThread {
            icon.setImageResource(R.drawable.icon_speaker_wave_normal)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(animateRunnable)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only GONE stops playback. INVISIBLE leaves the wave loop running.
        if (visibility == GONE) {
            stopPlaying("unknown")
        }
    }
}
