/*
 * A hold-to-talk recording surface whose subclasses supply what starting and ending a recording
 * do. onTouchEvent drives it. A press shows the mask, the tip and the recording animation and
 * calls onRecordStart. Sliding up more than 20 pixels switches the tip to a cancel warning. A
 * release either cancels through recordCancel or calls onRecordEnd 100 ms later. hasTouchDown and
 * isCancelPending are shared with subclasses, hosts can read hasTouchDown, and mTouchEvent reports
 * the start and end of each press.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import android.view.HapticFeedbackConstants
import app.beauty.PhoneCallUtils
import app.chat.ui.PressHoldTextBuilder
import app.chat.ui.ReleaseCancelTextBuilder
import app.drawable.DrawableBuilder
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.showView
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.view.DBLottieView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.reflect.getStringRes as getString

abstract class AiRecordInputView(context: Context, attrs: AttributeSet?) : DbFrameLayout(context, attrs), DialogResultListener {
    val recordStateHolder = PermissionRequester()
    lateinit var mTextView: TextView
    lateinit var mTipTextView: TextView
    protected var mLottieView: DBLottieView? = null
    /**
     * Called with true when a press starts and with false when it ends or is dropped.
     */
    var mTouchEvent: ((Boolean) -> Unit)? = null
    var mOnRecordStartFinish: ((Boolean) -> Unit)? = null
    var mOnRecordEndFinish: ((String) -> Unit)? = null
    var mOnVoiceProcessingState: ((Boolean) -> Unit)? = null

    /**
     * True from a press until the touch state is reset. A release seen while it is false is only
     * cleaned up.
     */
    var hasTouchDown = false
    /**
     * Vertical movement since the press in raw pixels, where a negative value means the finger
     * moved up.
     */
    private var touchDeltaY = 0.0f
    private var touchStartY = 0.0f
    /**
     * While true, releases and moves are ignored. It is cleared on every press and by cancelTouch,
     * and only a subclass can set it to true.
     */
    protected var isCancelPending = false

    /**
     * Kotlin runs init blocks and property initialisers in textual order. The two text views are
     * added first, then mMaskView on top of them, then resetViews runs. resetViews reads
     * mTipTextView, so the builders here must have assigned the lateinit text views by then, or
     * the access throws.
     */
    init {
        clipChildren = false
        addTextView(-1, PressHoldTextBuilder(this@AiRecordInputView, context))
        addTextView(-1, ReleaseCancelTextBuilder(this@AiRecordInputView, context))
    }

    /**
     * Fills the view with a 1 pt inset and is shown only during a press.
     */
    protected val mMaskView: DbTextView = DbTextView(context, null).also {
        it.hideView()
        addView(it, FrameLayout.LayoutParams(-1, -1).also {
            it.setMargins(
                AdaptScreenUtils.pt2Px(1f), AdaptScreenUtils.pt2Px(1f),
                AdaptScreenUtils.pt2Px(1f), AdaptScreenUtils.pt2Px(1f)
            )
        })
    }

    /**
     * normalBackground and tipBackground are declared below and are still unset here, so
     * resetViews must not use them; it builds its own drawables.
     */
    init {
        resetViews()
    }

    /**
     * Gives haptic feedback 100 ms after a press. cancelTouch or detaching before then removes it.
     */
    private val startRecordRunnable = Runnable { performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY) }

    /**
     * Posted 100 ms after a normal release to end the recording. recordCancel removes it, so a
     * cancel within that window stops onRecordEnd from running.
     */
    private val cancelRecordRunnable = Runnable { onRecordEnd() }

    private val normalBackground: Drawable = DrawableBuilder().run {
        cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
        solidColor = getColor(R.color.colorInversePrimary, context)
        build()
    }

    private val tipBackground: Drawable = DrawableBuilder().run {
        solidColor = getColor(R.color.colorbgcomponent, context)
        cornerRadius = AdaptScreenUtils.pt2Px(8f).toFloat()
        build()
    }

    /**
     * Puts the tip back to the send-or-cancel wording and makes this view's background
     * transparent. It also drops the recording animation, so the next showRecordingTip builds a
     * fresh one.
     */
    fun resetViews() {
        mTipTextView.apply {
            setText(getString(StringR.string.release_send_slide_up_to_cancel_768b7c))
            background = DrawableBuilder().run {
                solidColor = getColor(R.color.colorbgcomponent, this@AiRecordInputView.context)
                cornerRadius = AdaptScreenUtils.pt2Px(8f).toFloat()
                build()
            }
        }

        background = DrawableBuilder().run {
            cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
            solidColor = getColor(R.color.transparent, context)
            build()
        }
        mLottieView?.apply {
            hideView()
            removeView(this)
            mLottieView = null
        }
    }

     /**
      * Called on every move that stays below the cancel line. It reuses the existing animation and
      * builds one, about 172 pt by 44 pt and centred, only when none is present.
      */
     open fun showRecordingTip() {
        mTipTextView.apply {
            setText(getString(StringR.string.release_send_slide_up_to_cancel_768b7c))
            background = tipBackground
        }
        background = normalBackground
        mLottieView ?: run {

            DBLottieView(context).apply {
                mLottieView = this
                setAnimation("recording_audio.json")
                playAnimation()
                mLottieView = this
            }.also {
                addView(it, FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(344f) / 2, AdaptScreenUtils.pt2Px(44f)).apply {
                    gravity = Gravity.CENTER
                })
            }
        }
    }

    /**
     * Removes a pending onRecordEnd and stops the StarrySky recording; subclasses may extend it.
     */
    open fun recordCancel() {
        Log.e("AiChatLanguageInputView", "recordCancel: ")
        removeCallbacks(cancelRecordRunnable)
        StarrySky.stopRecording()
    }

    abstract fun onRecordEnd()

    abstract fun onRecordStart()

    /**
     * Switches to the pressed look and tells the host through mTouchEvent(true). onTouchEvent
     * calls onRecordStart right after this.
     */
    fun beginRecordTouch() {
        hasTouchDown = true
        isCancelPending = false
        mMaskView.showView()
        mTipTextView.showView()
        mTextView.hideView()
        showRecordingTip()
        mTouchEvent?.invoke(true)
    }

    /**
     * Drops both pending runnables before resetting, so neither haptic feedback nor onRecordEnd
     * follows a dropped press.
     */
    fun cancelTouch() {
        removeCallbacks(startRecordRunnable)
        removeCallbacks(cancelRecordRunnable)
        isCancelPending = false
        resetTouchState()
    }

    /**
     * Ends the pressed look and reports false through mTouchEvent. It leaves the pending runnables
     * in place.
     */
    open fun resetTouchState() {
        hasTouchDown = false
        mTipTextView.hideView()
        mTextView.showView()
        mMaskView.hideView()
        resetViews()
        mTouchEvent?.invoke(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(startRecordRunnable)
        mLottieView?.cancelAnimation()
    }

    /**
     * Declared final, so subclasses respond through onRecordStart, onRecordEnd and recordCancel
     * rather than by handling touches. Every action returns true, so this view consumes the whole
     * gesture.
     */
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            0 -> {
                // When tipIfInCall returns true, the press is dropped and no recording starts.
                if (PhoneCallUtils.tipIfInCall(context, true)) {
                    cancelTouch()
                    return true
                }
                touchStartY = event.y
                touchDeltaY = 0.0f
                beginRecordTouch()
                onRecordStart()
                // Removing before posting keeps at most one haptic callback pending, even across
                // quick repeated presses.
                removeCallbacks(startRecordRunnable)
                postDelayed(startRecordRunnable, 100L)
                return true
            }
            1, 3 -> {
                // A release that comes after a subclass set the cancel flag is consumed without
                // ending or cancelling anything here.
                if (isCancelPending) {
                    return true
                }
                if (!hasTouchDown) {
                    cancelTouch()
                    return true
                }
                // The pressed look ends before the outcome is decided, so mTouchEvent(false)
                // reaches the host on both paths.
                resetTouchState()
                // Y grows downward, so sliding up gives a negative delta. For example, a start at
                // y=300 and a release at y=270 gives -30, which cancels. The threshold is 20 raw
                // pixels, not pt. A system cancel (action 3) always cancels.
                if (event.action == 3 || touchDeltaY < -20.0f) {
                    recordCancel()
                } else {
                    removeCallbacks(cancelRecordRunnable)
                    postDelayed(cancelRecordRunnable, 100L)
                }
                return true
            }
            2 -> {
                if (!isCancelPending && hasTouchDown) {
                    // Each move measures the delta from the press point, so sliding back below the
                    // line restores the recording tip.
                    touchDeltaY = event.y - touchStartY
                    // Past the line, the tip warns that lifting the finger cancels and the surface
                    // turns the error colour. A release from there goes to recordCancel.
                    if (touchDeltaY < -20.0f) {
                        mTipTextView.apply {
                            setText(getString(StringR.string.release_finger_cancel_send_37391d))
                            background = DrawableBuilder().run {
                                solidColor = getColor(R.color.colorbgcomponent, this@AiRecordInputView.context)
                                cornerRadius = AdaptScreenUtils.pt2Px(8f).toFloat()
                                build()
                            }
                        }
                        background = DrawableBuilder().run {
                            cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
                            solidColor = getColor(R.color.colorInverseError, context)
                            build()
                        }
                        return true
                    }
                    showRecordingTip()
                    return true
                }
                return true
            }
            else -> return true
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
