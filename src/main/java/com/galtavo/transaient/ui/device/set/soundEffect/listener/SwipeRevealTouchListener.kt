/*
 * Gives a row a swipe-left reveal. Touch events go to a GestureDetector whose scroll handler drags
 * the content view left, damping any drag past 160 px. A left fling, or a release past a
 * threshold, animates the row to -160 px; otherwise it animates back to 0. When an animation aimed
 * at -160 ends, a strip with delete and edit buttons is added to the row's parent; any other
 * animation end removes the strip. Delete detaches the row, offers an undo snackbar that reinserts
 * it, and calls onDelete. startX, currentTranslationX and actionStrip are shared by the touch
 * handler, the animator and the buttons.
 */
package com.galtavo.transaient.ui.device.set.soundEffect.listener

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt.getTranslate
import com.galtavo.transaient.ext.getString
import com.google.android.material.snackbar.Snackbar
import kotlin.math.abs
import kotlin.math.max

open class SwipeRevealTouchListener(
    private val contentView: View,
    private val parentContainer: ViewGroup,
    private val onDelete: (View) -> Unit
) : View.OnTouchListener {

    // 配置参数（像素单位）
    private val buttonTotalWidth = 160f      // 按钮总宽度（两个按钮总和）
    private val deleteWidth = 80f     // 删除按钮宽度
    private val editWidth = 80f       // 编辑按钮宽度
    /**
     * The threshold is 96 px. A row released with less than that offset snaps back to 0.
     */
    private val triggerThreshold = buttonTotalWidth * 0.6f // 触发显示按钮的滑动阈值
    private val minFlingVelocity = 800f // 触发快速滑动的最小速度
    /**
     * Only the drag beyond 160 px is scaled. For example, a raw offset of -200 becomes -160 + (-40
     * × 0.4) = -176.
     */
    private val dampingFactor = 0.4f // 超出按钮区域时的阻尼系数

    // 滑动状态
    private var startX = 0f
    /**
     * Both the drag and the animation update this value, so a new animation always starts from
     * wherever the row currently sits.
     */
    private var currentTranslationX = 0f
    /**
     * Keeps the strip that was added, so it can be detached before a new strip is added or when
     * the row closes.
     */
    private var actionStrip: View? = null

    // 手势检测器
    private val gestureDetector = GestureDetector(contentView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            val deltaX = e2.x - e1.x
            // Only leftward flings open the row. Any other fling returns false, so ACTION_UP falls
            // through to handleUp.
            if (deltaX < 0 && abs(velocityX) > minFlingVelocity) {
                // 快速向左滑动，显示按钮
                animateTo(-buttonTotalWidth)
                return true
            }
            return false
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            if (e1 == null) return false

            // Uses the total displacement since the down event and adds it to the offset captured
            // at ACTION_DOWN, so dragging an already open row continues from -160. Rightward drags
            // return false and leave the offset unchanged.
            val deltaX = e2.x - e1.x
            val deltaY = e2.y - e1.y

            // 只处理水平滑动
            if (abs(deltaX) > abs(deltaY) && deltaX < 0) {
                // 计算目标偏移量（向左滑动，负值）
                val targetX = startX + deltaX

                // 限制最大滑动量（允许轻微过度滑动）
                currentTranslationX = calculateTranslation(targetX)
                contentView.translationX = currentTranslationX
                return true
            }
            return false
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Records the row's current offset at touch start, so drag deltas are measured
                // from where the row already is.
                startX = contentView.translationX
                currentTranslationX = contentView.translationX
                gestureDetector.onTouchEvent(event)
                // Returning true on ACTION_DOWN is what keeps the following move and up events
                // coming to this listener.
                true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The detector returns true when onFling consumed a left fling, which has already
                // started the opening animation. Only otherwise does the threshold snap in
                // handleUp run.
                if (!gestureDetector.onTouchEvent(event)) {
                    handleUp()
                }
                true
            }

            MotionEvent.ACTION_MOVE -> {
                // 由手势检测器处理移动事件
                gestureDetector.onTouchEvent(event)
                true
            }

            else -> gestureDetector.onTouchEvent(event)
        }
    }

    // 计算带阻尼的偏移量
    private fun calculateTranslation(rawDelta: Float): Float {
        // Past -160 px only the overshoot is damped. Offsets within range pass through unchanged.
        return if (rawDelta < -buttonTotalWidth) {
            // 超出按钮宽度时应用阻尼
            val overScroll = rawDelta + buttonTotalWidth
            -buttonTotalWidth + overScroll * dampingFactor
        } else {
            // 在按钮宽度范围内正常滑动
            max(rawDelta, -buttonTotalWidth * 1.5f)
        }
    }

    // 处理触摸结束事件
    private fun handleUp() {
        // The absolute offset decides the outcome. For example, -100 opens the row to -160, while
        // -50 returns it to 0.
        if (abs(currentTranslationX) < triggerThreshold) {
            // 未达到阈值，恢复原位
            animateTo(0f)
        } else {
            // 达到阈值，显示按钮
            animateTo(-buttonTotalWidth)
        }
    }

    // 基于ValueAnimator的平滑动画
    private fun animateTo(
        targetTranslation: Float
    ) {
        // The animation starts from currentTranslationX, so it continues from a drag or a
        // half-finished animation without a jump.
        val animator = ValueAnimator.ofFloat(currentTranslationX, targetTranslation)
        animator.duration = 250L
        animator.interpolator = DecelerateInterpolator()

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            contentView.translationX = value
            currentTranslationX = value
        }

        animator.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The choice depends on the target, not on the final frame. A target of -160 or
                // beyond shows the buttons, and a target of 0 removes them.
                if (targetTranslation <= -buttonTotalWidth) {
                    // 显示按钮
                    showActionButtons()
                } else {
                    removeActionButtons()
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        animator.start()
    }

    // 显示操作按钮
    private fun showActionButtons() {
        // The strip is 160 px wide and full height. Its translation is the row width plus the
        // row's offset, for example 1080 + (-160) = 920.
        val actionContainer = LinearLayout(contentView.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                buttonTotalWidth.toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.parseColor("#333333"))
            translationX = contentView.translationX + contentView.width
        }

        // 删除按钮
        val deleteButton = TextView(contentView.context).apply {
            // Width 0 with weight 1 splits the 160 px strip into two 80 px buttons.
            layoutParams = LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1f
            )
            text = getTranslate(R.string.delete)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setBackgroundColor(Color.parseColor("#F44336"))
            setOnClickListener {
                performDelete()
            }
        }

        // 编辑按钮
        val editButton = TextView(contentView.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1f
            )
            text = getString(R.string.edit)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setBackgroundColor(Color.parseColor("#2196F3"))
            // Edit only shows a snackbar and then animates the row closed; the closing animation
            // also removes the strip.
            setOnClickListener { view ->
                // 这里可以添加编辑功能
                Snackbar.make(parentContainer, getTranslate(R.string.enter_editing_mode_6203c6), Snackbar.LENGTH_SHORT).show()
                animateTo(0f)
            }
        }

        actionContainer.addView(deleteButton)
        actionContainer.addView(editButton)
        // Any earlier strip is detached first, so repeated openings never leave two strips in the
        // parent.
        removeActionButtons()
        (contentView.parent as ViewGroup).addView(actionContainer)
        actionStrip = actionContainer

        // This replaces the row's click listener. After the first opening, tapping the row closes
        // it and detaches this strip.
        contentView.setOnClickListener {
            animateTo(0f)
            (contentView.parent as ViewGroup).removeView(actionContainer)
        }

    }

    private fun removeActionButtons() {
        // The strip is detached only if it still has a parent. The reference is cleared in either
        // case.
        actionStrip?.let { (it.parent as? ViewGroup)?.removeView(it) }
        actionStrip = null
    }

    // 执行删除操作
    private fun performDelete() {
        removeActionButtons()
        // The parent is captured before removal because the undo action needs it after the row is
        // detached.
        val parent = contentView.parent as ViewGroup
        // The index is recorded before removal so undo reinserts the row at the same position.
        // onDelete is called right after the snackbar appears, not when it expires, so undo can
        // follow the callback.
        val index = parent.indexOfChild(contentView)
        parent.removeView(contentView)

        // 显示删除成功提示
        Snackbar.make(
            parentContainer,
            getTranslate(R.string.deleted_5cc232),
            Snackbar.LENGTH_LONG
        ).setAction(getTranslate(R.string.revoke_bd9fcf)) {
            // 恢复删除项
            parent.addView(contentView, index)
            // The offset is reset so the restored row appears closed.
            contentView.translationX = 0f
        }.show()

        // 执行回调
        onDelete.invoke(contentView)
    }
}
