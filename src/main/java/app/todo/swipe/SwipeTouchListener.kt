/*
 * Drives swipe-to-reveal on a list item. A touch down makes this item the single active swipe row
 * and resets the previous one, horizontal moves drag the view left only, and lift or cancel
 * animates it either back to zero or to a fixed open offset. The three steps share the recorded
 * start point and starting translation in fields. Whatever the item's expanded flag holds at
 * release decides whether the delete callback fires. Vertical movement is handed back to the
 * parent so scrolling still works.
 */
package app.todo.swipe

import android.view.MotionEvent
import android.view.View
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.toDo.view.SwipeableItemView
import com.zenderex.atmosphere.skin.R
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class SwipeTouchListener(
    private val item:SwipeableItemView
) : View.OnTouchListener {
    /**
     * Translation at touch down; each move adds the finger's total travel since down to it, not
     * per-event deltas.
     */
    private var startTranslationX = 0f
    private var downX = 0f
    private var downY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // 如果滑动功能被禁用，直接返回
        if (!item.swipeEnabled) return false

        // 根据触摸事件的动作进行不同处理
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> { // 手指按下的处理
                // 关闭其他项的滑动状态
                SwipeableItemView.activeSwipeView?.get()?.apply {
                    if (this != item) resetSwipe()
                }
                // 设置当前项为活动项
                SwipeableItemView.activeSwipeView = WeakReference(item)

                // 记录触摸的初始位置
                downX = event.rawX
                // Raw screen coordinates are used so the view's own translation during the drag
                // doesn't shift the measured distance.
                downY = event.rawY
                startTranslationX = v.translationX

                // 重置项的展开状态
                item.expanded = false
                // 初始化原始视图背景
                item.originalView.background = DrawableBuilder().run {
                    color = getColor(R.color.colorbgcontainer, null)
                    cornerRadius = AdaptScreenUtils.pt2Px(8f).toFloat()
                    build()
                }
                // 显示句柄（手柄）
                item.binding.root.showView()
                // 允许包含该项的容器拦截触摸事件
                item.parent.requestDisallowInterceptTouchEvent(false)
                true
            }

            MotionEvent.ACTION_MOVE -> { // 手指移动的处理
                // 获取当前的触摸位置
                val currentX = event.rawX
                val currentY = event.rawY

                // 计算水平和垂直方向的滑动距离
                val dx = currentX - downX
                val dy = currentY - downY

                // 判断是否应开始水平滑动（水平滑动的距离大于垂直滑动的距离，并且水平滑动距离大于阈值）
                if (abs(dx) > abs(dy) * 1.5 && abs(dx) > 10) {
                    // 计算新的水平位移
                    val newTranslateX = (startTranslationX + dx).toInt().coerceAtMost(0).toFloat()

                    // 设置视图位移
                    v.translationX = newTranslateX
                    // 如果滑动超过按钮宽度，展开删除按钮
                    if (newTranslateX < -AdaptScreenUtils.pt2Px(88f)) {
                        // Only the distance past 88 pt is passed on; for example, where 88 pt is
                        // 88 px, a translation of -120 passes an offset of 32 with expanded true.
                        SwipeableItemView.applySwipeOffset(item, true, abs(newTranslateX) - AdaptScreenUtils.pt2Px(88f))
                    }
                    // 阻止其他容器拦截触摸事件
                    item.parent.requestDisallowInterceptTouchEvent(true)
                    true
                } else if (abs(dy) > 10) {
                    // 如果是垂直滑动，允许其他拦截事件(即让外层拦截事件)
                    item.parent.requestDisallowInterceptTouchEvent(false)
                    // Returning false for vertical or tiny moves leaves the event unconsumed.
                    false
                } else {
                    false
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { // 手指松开的处理
                // 如果滑动项已展开，回调删除操作
                if (item.expanded) {
                    item.deleteCallback?.invoke()
                }
                // 滑动结束
                item.expanded = false
                // 允许外部拦截触摸事件
                item.parent.requestDisallowInterceptTouchEvent(false)

                // 判断是否应展开删除按钮或恢复初始位置
                val isFinalExpanded = Ref.BooleanRef()
                // A view at or to the right of the -88 pt line settles at 0, and that case is
                // flagged in isFinalExpanded so the end listener hides the handle; only a drag
                // beyond the line settles at -88 pt.
                val targetTranslationX = if (v.translationX >= -AdaptScreenUtils.pt2Px(88f)) {
                    isFinalExpanded.element = true
                    0f // 恢复到初始位置
                } else {
                    isFinalExpanded.element = false
                    -AdaptScreenUtils.pt2Px(88f).toFloat() // 展开删除按钮
                }

                // 创建滑动动画
                v.animate().translationX(targetTranslationX).setDuration(200L).apply {
                    // On each frame the inverted flag and the absolute translation of
                    // item.originalView are passed, so the button offset follows the view while it
                    // settles.
                    setUpdateListener {
                        // 动画过程中同步删除按钮的偏移
                        SwipeableItemView.applySwipeOffset(item, !isFinalExpanded.element, abs(item.originalView.translationX))
                    }
                    // 动画结束后更新句柄的显示状态
                    setListener(SwipeAnimatorListener(isFinalExpanded, v, item))

                }.start()

                true
            }

            else -> false // 处理其他事件
        }
    }
}
