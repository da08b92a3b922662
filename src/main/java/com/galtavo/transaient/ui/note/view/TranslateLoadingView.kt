/*
 * Shows a rounded status chip: a 20pt icon followed by one line of 14pt text on a background with
 * 10pt corners. The icon uses a stateful drawable: a tinted checkbox circle when selected and a
 * loader when not. That makes iconView.isSelected the switch between done and loading, and
 * setLoadingTexts picks the label from it. While loading, a linear animator spins the icon once
 * per second. Detaching stops and clears the animator, and reattaching restarts it only if the
 * icon is still not selected.
 */
package com.galtavo.transaient.ui.note.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.talrefen.base.R
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import app.drawable.DrawableBuilder
import app.reflect.CompatUtils
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable

class TranslateLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val iconView: DbImageView
    val textView: DbTextView
    /**
     * Null when no spin is running; onAttachedToWindow relies on this to decide whether to
     * restart.
     */
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Empty until setLoadingTexts is called, so the label starts blank.
     */
    private var loadText = ""
    var completedText = ""
    var errorText = ""


    init {
        iconView = DbImageView(context, null)
        iconView.setImageDrawable(
            DrawableBuilder()
                .setStateful(true)
                .setSelectedDrawable(
                    getDrawable(
                        R.drawable.icon_checkbox_circle_line,
                        null
                    )?.apply {
                        setTint(
                            getColor(
                                com.zenderex.atmosphere.skin.R.color.colorsuccessOnSuccess,
                                null
                            )
                        )
                    }
                )
                .setStateful(true)
                .setUnselectedDrawable(
                    getDrawable(
                        R.drawable.icon_loader_4_line,
                        null
                    )
                )
                .build()
        )
        textView = DbTextView(context, null)
        textView.setLines(1)
        CompatUtils.setTextSizePt(textView, 14f)
        textView.setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colorgraywhite, null))
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        setPadding(pt2Px(16f), 0, pt2Px(16f), 0)
        // The icon is a 20pt square, centred vertically in the row.
        addView(
            iconView,
            FrameLayout.LayoutParams(pt2Px(20f), pt2Px(20f)).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        addView(
            textView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // A 4pt gap separates the icon from the label.
                leftMargin = pt2Px(4f)
                gravity = Gravity.CENTER_VERTICAL
            }
        )
        textView.text = loadText
        iconView.isSelected = false
        background = DrawableBuilder()
            .setCornerRadius(pt2Px(10f).toFloat())
            .setFillColor(getColor(com.zenderex.atmosphere.skin.R.color.nb90, null))
            .build()
        // 开始旋转动画
        startRotation()
    }

    /**
     * The label follows the icon state: completedText when selected, loadText otherwise. errorText
     * is only stored here.
     */
    fun setLoadingTexts(loadText: String, completedText: String, errorText: String) {
        this.loadText = loadText
        this.completedText = completedText
        this.errorText = errorText
        if (iconView.isSelected) {
            textView.text = completedText
        } else {
            textView.text = loadText
        }
    }

    /**
     * Cancels any running animator and drops its listeners first, so two animators never spin the
     * icon at once. It then turns the icon from 0 to 360 degrees in 1000 ms, repeating forever at
     * constant speed.
     */
    fun startRotation() {
        // 取消之前的动画
        rotateAnimator?.cancel()
        rotateAnimator?.removeAllListeners()

        rotateAnimator = ObjectAnimator
            .ofFloat(iconView, "rotation", 0f, 360f)
            .apply {
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
    }

    fun stopRotation() {
        rotateAnimator?.cancel()
        rotateAnimator?.removeAllListeners()
        rotateAnimator = null
        // Resetting rotation to 0 keeps the icon from staying tilted at the angle where the spin
        // stopped.
        iconView.rotation = 0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Init already starts a spin, so the first attach does not start a second one. After a
        // detach has nulled the animator, a view still loading spins again, while a selected
        // (completed) icon stays still.
        if (!iconView.isSelected && rotateAnimator == null) {
            startRotation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRotation()
    }
}
