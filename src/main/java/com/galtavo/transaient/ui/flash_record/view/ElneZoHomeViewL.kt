/*
 * A press-and-hold record button. A long press expands it into a recording layout, dragging upward
 * past a threshold switches it to canceling, and letting go animates every layer back to its
 * compact size. dispatchTouchEvent sends every touch into BeautyTouchDetector, which calls back
 * onBeautyTouchLisener and onBeautyTouchMove. Those callbacks set currentStatus, then call
 * updateStatus to swap texts, drawables and start animations, and move to give continuous drag
 * feedback. The running AnimatorSet is kept in mUiView's tag so the next updateStatus or
 * animateRelease can cancel it first. isReleasing blocks all touch input while a release is in
 * progress.
 */
package com.galtavo.transaient.ui.flash_record.view

import agreement.AgreementUpdater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.beauty.BeautyTouchDetector
import app.beauty.BeautyTouchListener
import app.beauty.PhoneCallUtils
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.RippleDiagramView
import com.zenderex.atmosphere.skin.R as SkinR
import com.zenderex.atmosphere.statistics.StatisticsManager
import app.fenmelin.DurationTextInit
import app.fenmelin.EmptyAction
import app.fenmelin.EmptyAnimatorListener
import app.fenmelin.ElneZoAnimListener
import app.fenmelin.FlashStatus
import app.fenmelin.ImageViewSetter
import app.fenmelin.NAV_TAB_LONG_PRESS
import app.fenmelin.ViewAlphaWidthUpdater
import app.fenmelin.ViewOffsetHeightUpdater
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import com.galtavo.transaient.ext.imageView
import com.galtavo.transaient.ext.textView
import app.reflect.CompatUtils
import app.drawable.DrawableBuilder

/**
 * Subclasses react through the open hooks changeCurrentState, keyDown, interceptElneZo,
 * interceptRecordingForPhoneCall and onRelease; the remaining behaviour is fixed here.
 */
open class ElneZoHomeViewL @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbFrameLayout(context, attrs), BeautyTouchListener {
    /**
     * The detector is given this view as its listener, so gesture results come back through
     * onBeautyTouchLisener and onBeautyTouchMove.
     */
    private val mBeautyTouchListener = BeautyTouchDetector(this)
    var isDragging: Boolean = false
        set(value) {
            // The listener is invoked on every assignment, even when the value is unchanged, so a
            // release can notify it twice with false: once from onRelease and once from the up
            // handler.
            field = value
            mDraggingListener?.invoke(value)
        }
    var mDraggingListener: ((Boolean) -> Unit)? = null
    /**
     * 表示正在释放录制按钮（上滑之后，主动释放，手动释放等）
     */
    var isReleasing: Boolean = false

    /**
     * 创建高度动画
     */
    private fun createHeightAnimator(
        view: FrameLayout,
        targetHeight: Float,
        duration: Long = ANIME_TIME
    ):
            ValueAnimator {
        // Animates from the view's current laid-out height, which is 0 if the view has not been
        // measured yet.
        return ValueAnimator.ofFloat(view.height.toFloat(), targetHeight).apply {
            this.duration = duration
            addUpdateListener(ViewOffsetHeightUpdater(view, 1))
        }
    }

    /**
     * The setter only calls changeCurrentState; callers must call updateStatus themselves after
     * changing the status.
     */
    var currentStatus: FlashStatus = FlashStatus.FLASH_STATUS_IDLE
        set(value) {
            field = value
            changeCurrentState(value)
        }

    open fun changeCurrentState(currentStatus: FlashStatus) {

    }

    /**
     * Its background is cleared in IDLE and rebuilt on every move call.
     */
    val mUiBgView = DbFrameLayout(context, null).apply {
        id = R.id.anim_id

    }
    private val mUiCancelTextViewUi = DbTextView(context, null).apply {
        CompatUtils.setTextSizePtRes(this, 12)
        includeFontPadding = false
        gravity = Gravity.CENTER
        setTextColor(getColor(SkinR.color.colorOnError, null))
        text = CompatUtils.getStringRes(StringR.string.release_to_cancel_bdc0bf)
    }

    private val mUiRecordTextViewUi = DbTextView(context, null).apply {
        CompatUtils.setTextSizePtRes(this, 12)
        includeFontPadding = false
        gravity = Gravity.CENTER
        setTextColor(getColor(SkinR.color.colorOnPrimary, null))
        text = CompatUtils.getStringRes(StringR.string.quick_notes)
    }

    /**
     * Placed inside mRecordView with zero width and weight 1, so it takes whatever width the
     * padding and the duration text leave over.
     */
    var mRippleDiagramView: RippleDiagramView = RippleDiagramView(context, null)

    /**
     * 录制时长层：波纹图 + 时长文本（第 1 个子 View）
     */
    @SuppressLint("SetTextI18n")
    private val mRecordView = DbLinerLayout(context, null).apply {
        background = DrawableBuilder().apply {
            cornerRadius = pt2Px(999f).toFloat()
            color = getColor(SkinR.color.colorfillprimary, null)
        }.build()
        orientation = LinearLayout.HORIZONTAL
        setPadding(pt2Px(16f), 0, pt2Px(84f), 0)
        addView(
            mRippleDiagramView,
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                rightMargin = pt2Px(8f)
            })
        // This becomes child index 1, after the ripple view, and setTime casts that index to
        // DbTextView, so the child order must not change.
        textView(-1, DurationTextInit())
    }

    /**
     * 取消层
     */
    lateinit var mUiCancelImageView: DbImageView
    private val mUiCancelView = DbFrameLayout(context, null).apply {
        // The argument 0 here and 1 in mUiRecordView select which ImageViewSetter case is used for
        // each layer.
        imageView(ImageViewSetter(this@ElneZoHomeViewL, 0))
        addView(mUiCancelTextViewUi, FrameLayout.LayoutParams(
            pt2Px(45f), pt2Px(16f), Gravity.CENTER_HORIZONTAL
        ).apply {
            topMargin = pt2Px(37f)
        })
        // The cancel label starts invisible; move and updateStatus raise its alpha as the drag
        // advances.
        mUiCancelTextViewUi.alpha = 0F
    }

    /**
     * 录制层
     */
    lateinit var mUiRecordImageView: DbImageView
    private val mUiRecordView = DbFrameLayout(context, null).apply {
        imageView(ImageViewSetter(this@ElneZoHomeViewL, 1))
        addView(
            mUiRecordTextViewUi, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, pt2Px(16f), Gravity.CENTER_HORIZONTAL
            ).apply {
                topMargin = pt2Px(37f)
            })
    }

    /**
     * Stacks the background layer and the record icon at the bottom and the cancel icon at the top
     * of one rounded container; RECORDING stretches this container upward so both icons show.
     */
    private val mUiView =
        DbFrameLayout(context, null).apply {
            addView(
                mUiBgView,
                FrameLayout.LayoutParams(pt2Px(64f), pt2Px(64f), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            )
            addView(
                mUiRecordView,
                FrameLayout.LayoutParams(pt2Px(64f), pt2Px(64f), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            )
            addView(
                mUiCancelView,
                FrameLayout.LayoutParams(pt2Px(64f), pt2Px(64f), Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
                    topMargin = pt2Px(4f)
                })
            background = DrawableBuilder().apply {
                cornerRadius = pt2Px(999f).toFloat()
                color = getColor(SkinR.color.colorfillprimary, null)
            }.build()
        }

    /**
     * Initializers run in declaration order, so the colors, touchDownTime, startY, minDragDistance
     * and onSingleClickListener below are not yet set here; updateStatus is usable only because
     * its IDLE branch reads none of them, and it does need mUiRecordImageView assigned by now.
     */
    init {
        addView(mRecordView, FrameLayout.LayoutParams(pt2Px(64f), pt2Px(64f), Gravity.END))
        // Kept hidden until the RECORDING branch of updateStatus fades it in and widens it.
        mRecordView.alpha = 0f
        addView(mUiView, FrameLayout.LayoutParams(pt2Px(64f), pt2Px(64f), Gravity.BOTTOM or Gravity.END))
        updateStatus()
    }

    // 背景颜色
    private val startColor = getColor(SkinR.color.colorprimary, null)
    /**
     * Each start/end pair is blended by move: the start color at progress 0 and the end color at
     * progress 1. Because move never lets the offset drop below 4pt, the lowest progress actually
     * reached is 4/60, about 0.067.
     */
    private val endColor = getColor(SkinR.color.colorerror, null)

    // 录制图标颜色
    private val startColor2 = getColor(SkinR.color.colorOnPrimary, null)
    private val endColor2 = getColor(SkinR.color.icon_primary_color, null)

    // 取消图标颜色
    private val startColor3 = getColor(SkinR.color.icon_primary_color, null)
    private val endColor3 = getColor(SkinR.color.colorOnError, null)

    open fun keyDown() {

    }

    /**
     * Returning true here swallows the whole press at ACTION_DOWN, before the detector sees it.
     */
    open fun interceptElneZo(): Boolean {
        return false
    }

    /**
     * Returning true stops a long press before recording starts.
     */
    open fun interceptRecordingForPhoneCall(): Boolean {
        return PhoneCallUtils.tipIfInCall(context, true)
    }

    /**
     * super.dispatchTouchEvent is never called, so child views receive no touches; every event
     * either goes to the detector or is consumed and dropped.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isReleasing) return true
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (interceptElneZo()) {
                return true
            }
        }
        mBeautyTouchListener.onTouch(this, ev)
        return true
    }
    /**
     * Worked in pt: offset 30 gives yy 30, bg translationY -30, record translationY 30-60-4+11 =
     * -23 and progress 0.5; offset 100 clamps to 60, giving -60, +7 and progress 1; offset -5
     * lifts to 4, giving -4, -49 and progress about 0.067.
     */
    fun move(offset: Float) {
        //写死
        val offMax = pt2Px(60f).toFloat()
        val offStart = pt2Px(4f).toFloat()
        //超过最高点
        val y = if (offset > offMax) offMax else offset
        val yy = if (y < offStart) {
            offStart
        } else {
            y
        }
        mUiBgView.translationY = -yy
        mUiRecordView.translationY = (yy) - pt2Px(60f) - pt2Px(4f) + pt2Px(11f)
        // Because yy is clamped to the range 4..60, progress stays in about 0.067..1, so
        // blendColor never extrapolates.
        val progress = yy / offMax
        val newRecordColor = blendColor(progress, startColor, endColor)
        //  图标颜色渐变
        val recordIconColor =
            blendColor(progress, startColor2, endColor2)
        val cancelIconColor =
            blendColor(progress, startColor3, endColor3)
        // A new rounded drawable is built on every move, so the background always reflects the
        // latest blended color.
        mUiBgView.background = DrawableBuilder().apply {
            cornerRadius = pt2Px(999f).toFloat()
            color = newRecordColor
        }.build()

        // When the offset is 0 or less, the record label stays fully opaque.
        if (offset > 0) {
            mUiRecordTextViewUi.alpha = 1f - progress
            mUiCancelTextViewUi.alpha = 1f - mUiRecordTextViewUi.alpha

        } else
            mUiRecordTextViewUi.alpha = 1f
        // This line sits outside the if/else and runs in both cases, so the two labels' alphas
        // always add up to 1.
        mUiCancelTextViewUi.alpha = 1f - mUiRecordTextViewUi.alpha

        // Tints whatever drawable updateStatus last installed; the RECORDING and CANCELING
        // branches mutate their drawables first, so the tint stays on this view's copy.
        mUiRecordImageView.background?.setTint(recordIconColor)
        mUiCancelImageView.background?.setTint(cancelIconColor)

    }

    /**
     * Starts from the view's current translationY, so an interrupted drag animates smoothly from
     * wherever it stopped.
     */
    fun createTranslationYAnimator(view: FrameLayout,
                                   target: Float): ValueAnimator {
        return ValueAnimator.ofFloat(view.translationY, target)
            .apply {
                duration =
                    ANIME_TIME
                addUpdateListener(
                    ViewOffsetHeightUpdater(view, 0)
                )
            }
    }

    /**
     * Only RECORDING and CANCELING have an expanded layout to shrink back. Within this class,
     * isReleasing is reset to false only in the else branch, so dispatchTouchEvent drops touches
     * after animateRelease starts.
     */
    open fun onRelease() {
        isReleasing = true   //开始动画
        isDragging = false
        when (currentStatus) {
            FlashStatus.FLASH_STATUS_CANCELING, FlashStatus.FLASH_STATUS_RECORDING -> {
                animateRelease()
            }

            else -> {
                isReleasing = false
            }
        }
    }

    /**
     * 辅助方法：计算两个颜色之间的线性插值颜色
     */
    private fun blendColor(progress: Float, startColor: Int, endColor: Int): Int {
        // Each ARGB channel is masked out and interpolated on its own. Example: progress 0.5 from
        // 0xFF000000 to 0xFFFFFFFF gives 255 for alpha and 0+255*0.5 = 127.5 for each color
        // channel, which toInt truncates to 127.
        val startA = startColor shr 24 and 0xFF
        val startR = startColor shr 16 and 0xFF
        val startG = startColor shr 8 and 0xFF
        val startB = startColor and 0xFF
        val a = (((endColor shr 24 and 0xFF) - startA) * progress + startA).toInt()
        val r = (((endColor shr 16 and 0xFF) - startR) * progress + startR).toInt()
        val g = (((endColor shr 8 and 0xFF) - startG) * progress + startG).toInt()
        val b = (((endColor and 0xFF) - startB) * progress + startB).toInt()
        // Shifting alpha into the top byte can make the Int negative; that is still the correct
        // ARGB bit pattern.
        return b or ((a shl 24) or (r shl 16) or (g shl 8))
    }

    /**
     * 松手时：将各层的尺寸、位移和透明度复位。
     */
    fun animateRelease() {
        // 1. 取消正在运行的动画
        val currentAnimatorSet = mUiView.getTag(R.id.tag_animator_set) as? AnimatorSet
        // Cancels the expansion set stored by updateStatus so it cannot keep growing the layers
        // while they shrink back.
        currentAnimatorSet?.apply {
            addListener(EmptyAnimatorListener())
            cancel()
        }
        // Returns mUiView to 64×64, shrinks and hides mRecordView, resets mUiBgView to 64 tall,
        // clears both translations and hides the cancel layer, all over ANIME_TIME.
        val hf = createHeightAnimator(mUiView, pt2Px(64f).toFloat())
        val wf = createWidthAnimator(pt2Px(64f).toFloat(), mUiView)
        val af = createAlphaAnimator(0f, mRecordView)
        val wf2 = createWidthAnimator(pt2Px(64f).toFloat(), mRecordView)
        val heightAnimator64 = createHeightAnimator(mUiBgView, pt2Px(64f).toFloat())
        val offAp = createTranslationYAnimator(mUiRecordView, 0f)
        val offAp2 = createTranslationYAnimator(mUiBgView, 0f)
        val af2 = createAlphaAnimator(0f, mUiCancelView)
        val animatorSet =
            AnimatorSet().apply {
                playTogether(hf, wf, af, wf2, heightAnimator64, offAp, offAp2, af2)
                addListener(ElneZoAnimListener(this@ElneZoHomeViewL, 0))
                start()
            }
        // Stored so a new long press can cancel this set in updateStatus.
        mUiView.setTag(R.id.tag_animator_set, animatorSet)
    }

    /**
     * 辅助方法：创建宽度动画
     */
    private fun createWidthAnimator(
        targetWidth: Float, targetView: ViewGroup
    ): ValueAnimator {
        // Starts from the view's current width and, like the other helpers, runs for ANIME_TIME.
        return ValueAnimator.ofFloat(targetView.width.toFloat(), targetWidth).apply {
            duration = ANIME_TIME
            addUpdateListener(
                ViewAlphaWidthUpdater(targetView, 1)
            )
        }
    }

    /**
     * 辅助方法：创建透明度动画
     */
    private fun createAlphaAnimator(
        targetAlpha: Float,
        view: ViewGroup,
    ): ValueAnimator {
        return ValueAnimator.ofFloat(view.alpha, targetAlpha).apply {
            duration = ANIME_TIME
            addUpdateListener(
                ViewAlphaWidthUpdater(view, 0)
            )
        }
    }

    /**
     * The case numbers come from BeautyTouchDetector; the inline comments name the gesture each
     * one stands for.
     */
    override fun onBeautyTouchLisener(view: View, eventType: Int) {
        Log.e(TAG, "onBeautyTouchLisener: $eventType")
        when (eventType) {
            10 -> {
                //按下
                touchDownTime = System.currentTimeMillis()
                //单按下记录Y
                startY = mBeautyTouchListener.downY
            }

            7 -> {
                //抬起
                if (isDragging) {
                    onRelease()
                    if (currentStatus == FlashStatus.FLASH_STATUS_RECORDING) {
                        AgreementUpdater.getAppInterface().stopFlashVideoOperate(true)
                    } else AgreementUpdater.getAppInterface().resetFlashVideoOperate(true)
                }
                isDragging = false
            }

            1 -> {
                //长按
                val pressDurationMs = System.currentTimeMillis() - touchDownTime
                if (pressDurationMs < LONG_PRESS_MIN_DURATION_MS) {
                    Log.w(TAG, "ignore spurious LONG_CLICK, elapsed=${pressDurationMs}ms")
                    return
                }
                if (interceptRecordingForPhoneCall()) {
                    return
                }
                // Order matters: isDragging must be true before any move event is processed, and
                // the RECORDING status must be set before updateStatus picks which branch to run.
                isDragging = true
                keyDown()
                currentStatus = FlashStatus.FLASH_STATUS_RECORDING
                updateStatus()
                // Puts the layers at the lowest drag position, 4pt, so the icon colors start from
                // the low end of the blend.
                move(pt2Px(4f).toFloat())
                StatisticsManager.navTab("\u7075\u611f", NAV_TAB_LONG_PRESS)
            }

            0 -> {
                //单击
                onSingleClickListener.invoke()
                StatisticsManager.navTab("\u7075\u611f")
            }
        }

    }

    /**
     * Moves are ignored unless a long press has started dragging.
     */
    override fun onBeautyTouchMove(view: View?, x: Float, y: Float) {
        if (!isDragging) {
            return
        }
        // 向上拖动的距离
        val offset = startY - y
        if (offset > minDragDistance && currentStatus != FlashStatus.FLASH_STATUS_CANCELING) {
            currentStatus = FlashStatus.FLASH_STATUS_CANCELING
            updateStatus()
            move(offset)
            return
        }
        // Going back to RECORDING runs the full RECORDING branch of updateStatus again, which
        // cancels and restarts the expansion animations.
        if (offset <= minDragDistance && currentStatus == FlashStatus.FLASH_STATUS_CANCELING) {
            currentStatus = FlashStatus.FLASH_STATUS_RECORDING
            updateStatus()
        }
        move(offset)
    }

    fun updateStatus() {
        Log.e(TAG, "updateStatus  currentStatus=" + currentStatus)
        when (currentStatus) {
            FlashStatus.FLASH_STATUS_IDLE -> { //恢复
                //闲置状态，表示松开手且复位了
                mUiRecordTextViewUi.text = CompatUtils.getStringRes(StringR.string.quick_notes)
                mUiBgView.background = null
                mUiCancelView.alpha = 0f
                mUiCancelTextViewUi.alpha = 0f
                mUiRecordTextViewUi.alpha = 1f
                mUiRecordImageView.background =
                    getDrawable(R.drawable.icon_flash_record_1, null)?.apply {
                        setTint(getColor(SkinR.color.icon_primary_color, null))
                    }
                mUiRecordTextViewUi.setTextColor(getColor(SkinR.color.colortextprimary, null))
            }

            FlashStatus.FLASH_STATUS_RECORDING -> {
                //状态为 拖拽录制状态
                mUiRecordTextViewUi.text = CompatUtils.getStringRes(StringR.string.release_to_record_7a29b2)
                // Widens mRecordView to 342pt and fades it in over ANIME_TIME, which reveals the
                // ripple view and the duration text.
                val wf = createWidthAnimator(pt2Px(342f).toFloat(), mRecordView)
                val af = createAlphaAnimator(1f, mRecordView)
                AnimatorSet().apply {
                    playTogether(wf, af)
                    addListener(EmptyAnimatorListener())
                    start()
                }

                // A release set that is still running is cancelled so it cannot fight the
                // expansion.
                val currentAnimatorSet = mUiView.getTag(R.id.tag_animator_set) as? AnimatorSet
                currentAnimatorSet?.apply {
                    addListener(EmptyAnimatorListener())
                    cancel()
                }
                // Stretches mUiView to 184pt tall and 72pt wide and mUiBgView to 120pt, and fades
                // in the cancel layer.
                val hf = createHeightAnimator(mUiView, pt2Px(184f).toFloat())
                val wf2 = createWidthAnimator(pt2Px(72f).toFloat(), mUiView)
                val heightAnimator64 = createHeightAnimator(mUiBgView, pt2Px(120f).toFloat())

                val onAp = createTranslationYAnimator(
                    mUiRecordView,
                    -pt2Px(60f).toFloat()
                )
                val af2 = createAlphaAnimator(1f, mUiCancelView)
                val animatorSet = AnimatorSet().apply {
                    playTogether(hf, wf2, heightAnimator64, af2)
                    addListener(ElneZoAnimListener(this@ElneZoHomeViewL, 1))
                    start()
                }
                mUiView.setTag(R.id.tag_animator_set, animatorSet)

                // mutate() gives this view its own copy of the drawable, so the tints that move
                // applies do not affect other users of the same resource.
                mUiRecordImageView.background =
                    getDrawable(R.drawable.icon_flash_record_filled_2, null)?.mutate()
                mUiRecordTextViewUi.setTextColor(getColor(SkinR.color.colorOnPrimary, null))
                mUiCancelImageView.background =
                    getDrawable(R.drawable.icon_close_fill, null)?.mutate()?.apply {
                        setTint(getColor(SkinR.color.colortextprimary, null))
                    }
            }

            FlashStatus.FLASH_STATUS_CANCELING -> {
                //状态为 拖拽取消状态
                mUiCancelTextViewUi.alpha = 1f

                mUiRecordImageView.background =
                    getDrawable(R.drawable.icon_flash_record_1, null)?.mutate()?.apply {
                        setTint(getColor(SkinR.color.colortextprimary, null))
                    }
                mUiCancelImageView.background =
                    getDrawable(R.drawable.icon_close_fill, null)?.mutate()?.apply {
                        setTint(getColor(SkinR.color.colorOnError, null))
                    }
            }
            else -> {}
        }
    }

    /**
     * Posting defers the release until the current UI work has finished; the status check avoids
     * starting a release when nothing is active.
     */
    fun manualRelease() {
        post {
            if (currentStatus != FlashStatus.FLASH_STATUS_IDLE) {
                onRelease()
            }
        }
    }

    /**
     * 记录按下时间（ms），用于过滤投递滞后的 LONG_CLICK。
     */
    private var touchDownTime: Long = 0L

    /**
     * 按下时的 Y 坐标
     */
    private var startY: Float = 0f
    /**
     * Equal to the offMax that move uses, so the switch to CANCELING happens exactly when the drag
     * feedback reaches full progress.
     */
    private val minDragDistance =
        pt2Px(60f).toFloat() // 拖拽的最小距离阈值

    /**
     * 处理记录按钮的短按点击事件（单击）
     */
    var onSingleClickListener: () -> Unit = EmptyAction

    /**
     * Must be called on the UI thread, and it relies on the text view staying at child index 1.
     */
    fun setTime(msg: String) {
        (mRecordView.getChildAt(1) as DbTextView).text = msg
    }

    companion object {

        /**
         * Shared duration, in milliseconds, for every animator in this view.
         */
        const val ANIME_TIME = 100L
        const val TAG = "ElneZoHomeViewL"
        /** 过滤投递滞后的 LONG_CLICK 的最短按压时长 */
        private const val LONG_PRESS_MIN_DURATION_MS = 450L
    }
}
