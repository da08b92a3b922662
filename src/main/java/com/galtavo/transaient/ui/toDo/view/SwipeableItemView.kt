/*
 * Wraps a row so a delete panel sits behind its inner view and is revealed by swiping. After
 * inflation it finds the child layout_todo_item_line_ll and inserts the panel beneath it at index
 * 0, pinned right and hidden. It then hands that child's touches to a SwipeTouchListener built
 * with this view. The companion's applySwipeOffset widens the panel and slides its content for a
 * given offset, resetSwipe returns everything to rest and also runs on detach, and a tap on the
 * panel fires deleteCallback.
 */
package com.galtavo.transaient.ui.toDo.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ext.vibrate
import app.todo.swipe.SwipeTouchListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutSwipeableItemViewBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import java.lang.ref.WeakReference

class SwipeableItemView(
    context: Context,
    attrs: AttributeSet?
) : DbFrameLayout(context, attrs) {

    val binding: LayoutSwipeableItemViewBinding
    /**
     * Set in onFinishInflate; calling resetSwipe before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var originalView: View // 记录外部的跟 View
    /**
     * Set by applySwipeOffset once the panel reaches three base widths, so the vibration fires
     * only once per crossing.
     */
    internal var expanded = false // 是否处于展开状态
    var swipeEnabled = true // 是否启用滑动

    init {
        // Inflated with no parent, so the panel's size and gravity come from the layout params
        // given in addView.
        val rootView = inflate(context, R.layout.layout_swipeable_item_view, null)
        binding = LayoutSwipeableItemViewBinding.bind(rootView)
    }

    /**
     * 重置滑动状态
     */
    fun resetSwipe() {
        // 恢复原位置
        originalView.apply {
            setBackground(null)
            setTranslationX(0F)
            binding.root.hideView()
            // Cancels any running animation so it cannot overwrite the translation just reset.
            animate().cancel()
        }

        // The params are null until the panel is added in onFinishInflate, so the width reset is
        // skipped before then.
        binding.root.layoutParams?.let {
            it.run {
                width = AdaptScreenUtils.pt2Px(MIN_WIDTH)
                binding.root.layoutParams = it
            }
        }

        binding.layoutSwipeableItemViewId.setTranslationX(0F)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetSwipe()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout must contain this id, or the non-null assertion throws.
        findViewById<View>(R.id.layout_todo_item_line_ll)!!.also {
            originalView = it
            addView(binding.root, 0, FrameLayout.LayoutParams(
                AdaptScreenUtils.pt2Px(MIN_WIDTH),
                AdaptScreenUtils.pt2Px(78F)
            ).also { it.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL })

            // The 200 ms throttle keeps a double tap from firing deleteCallback twice.
            binding.root.setThrottledClickListener(200L) {
                deleteCallback?.invoke()
            }

            binding.root.hideView()
            originalView.setOnTouchListener(SwipeTouchListener(this))
        }
    }

    var deleteCallback: (() -> Unit)? = null


    companion object {

        private const val MIN_WIDTH = 88F

        /**
         * Shared by all instances; the weak reference lets the held view be collected.
         */
        var activeSwipeView: WeakReference<SwipeableItemView?>? = null

        fun applySwipeOffset(
            itemView: SwipeableItemView,
            translationOffset: Boolean,
            value: Float,
        ) {
            // 调整根布局的宽度
            val binding = itemView.binding
            val layoutParams = binding.root.layoutParams
            // Width is the base plus the offset, capped at three bases: if pt2Px(88F) is 264, an
            // offset of 300 gives 564 and an offset of 1000 gives 264 + 792 = 1056.
            val width = if (translationOffset) {
                AdaptScreenUtils.pt2Px(MIN_WIDTH) + minOf(value.toInt(), AdaptScreenUtils.pt2Px(
                    MIN_WIDTH
                ) * 3)
            } else {
                AdaptScreenUtils.pt2Px(MIN_WIDTH)
            }
            layoutParams.width = width
            binding.root.layoutParams = layoutParams

            // The threshold is three bases (792 in the example), so expansion starts at an offset
            // of two bases, 528; dropping below it clears the flag.
            if (width >= AdaptScreenUtils.pt2Px(MIN_WIDTH) * 3) {
                if (!itemView.expanded) {
                    itemView.context.vibrate()
                    itemView.expanded = true
                }
            } else {
                itemView.expanded = false
            }

            // 调整 imageView 的位置百分比 (0% ~ 100%)
            val imageViewTranslationX = if (translationOffset) {
                // Progress is (width - base) / (3 * base), clamped to 0..1, and the content shifts
                // left by it. With base 264 and pt2Px(16F) = 48, width 564 gives 300/792 ≈ 0.38
                // and -(282 - 132 - 48) * 0.38 ≈ -38.6; at full width it is -(528 - 132 - 48) =
                // -348.
                val progress = minOf(
                    maxOf(
                        (width.toFloat() - AdaptScreenUtils.pt2Px(MIN_WIDTH)) /
                            (AdaptScreenUtils.pt2Px(MIN_WIDTH) * 3),
                        0F
                    ),
                    1F
                )
                -(width / 2 - AdaptScreenUtils.pt2Px(MIN_WIDTH) / 2 - AdaptScreenUtils.pt2Px(16F)) * progress
            } else {
                // Without an offset the panel keeps the base width with no shift, as resetSwipe
                // leaves it, though it stays visible.
                0F
            }
            binding.layoutSwipeableItemViewId.setTranslationX(imageViewTranslationX)
        }
    }
}
