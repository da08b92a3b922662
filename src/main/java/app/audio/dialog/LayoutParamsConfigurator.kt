/*
 * Holds shared lambdas that adjust a view's layout params, passed as the init block of the
 * view-building extensions, plus an empty event handler. Sizes are given in pt, converted to
 * pixels by AdaptScreenUtils.pt2Px and truncated to Int. For example, FRAME_CENTERED puts 45pt on
 * each side and the LINEAR variants put 16pt. Each lambda only mutates the params object it is
 * handed and keeps no state of its own, so one instance can serve every caller.
 */
package app.audio.dialog

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbView
import app.loadstate.MivoViaEvent

/**
 * 布局参数配置工具类
 * 用于动态配置View的LayoutParams
 */
class LayoutParamsConfigurator {

    /**
     * Some pairs set the same values. LINEAR_TOP_CENTERED and LINEAR_TOP_CENTERED_WIDE both give
     * an 8pt top margin, 16pt sides and centered gravity. The two weighted lambdas both give
     * weight 1 and centered gravity. Editing one of a pair does not change its twin.
     * VIEW_MATCH_WIDTH replaces a view's params outright instead of adjusting them, giving a
     * full-width strip 16pt tall.
     */
    companion object {
        /**
         * Frame布局 - 居中对齐
         */
        val FRAME_CENTERED: (FrameLayout.LayoutParams) -> Unit = { params ->
            params.gravity = Gravity.CENTER
            params.leftMargin = AdaptScreenUtils.pt2Px(45f).toInt()
            params.rightMargin = AdaptScreenUtils.pt2Px(45f).toInt()
        }

        /**
         * Linear布局 - 居中对齐
         */
        val LINEAR_CENTERED: (LinearLayout.LayoutParams) -> Unit = { params ->
            params.gravity = Gravity.CENTER
            params.leftMargin = AdaptScreenUtils.pt2Px(16f).toInt()
            params.rightMargin = AdaptScreenUtils.pt2Px(16f).toInt()
        }

        /**
         * Linear布局 - 顶部居中对齐
         */
        val LINEAR_TOP_CENTERED: (LinearLayout.LayoutParams) -> Unit = { params ->
            params.topMargin = AdaptScreenUtils.pt2Px(8f).toInt()
            params.gravity = Gravity.CENTER
            params.leftMargin = AdaptScreenUtils.pt2Px(16f).toInt()
            params.rightMargin = AdaptScreenUtils.pt2Px(16f).toInt()
        }

        /**
         * Linear布局 - 顶部居中对齐(带间距)
         */
        val LINEAR_TOP_CENTERED_WIDE: (LinearLayout.LayoutParams) -> Unit = { params ->
            params.topMargin = AdaptScreenUtils.pt2Px(8f).toInt()
            params.gravity = Gravity.CENTER
            params.leftMargin = AdaptScreenUtils.pt2Px(16f).toInt()
            params.rightMargin = AdaptScreenUtils.pt2Px(16f).toInt()
        }

        /**
         * Linear布局 - 权重居中对齐
         */
        val LINEAR_WEIGHTED_CENTER: (LinearLayout.LayoutParams) -> Unit = { params ->
            params.gravity = Gravity.CENTER
            params.weight = 1f
        }

        /**
         * Linear布局 - 权重居中对齐
         */
        val LINEAR_WEIGHTED_CENTER_BOTTOM: (LinearLayout.LayoutParams) -> Unit = { params ->
            params.weight = 1f
            params.gravity = Gravity.CENTER
        }

        /**
         * View布局 - 匹配宽度
         */
        val VIEW_MATCH_WIDTH: (DbView) -> Unit = { view ->
            view.setLinearLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AdaptScreenUtils.pt2Px(16f).toInt(),
                null
            )
        }

        /**
         * 无操作
         */
        val NO_OP: Function1<MivoViaEvent, Unit> = {
        }
    }
}
