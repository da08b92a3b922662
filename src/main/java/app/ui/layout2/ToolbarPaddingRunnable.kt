/*
 * Adjusts the padding of a StatusBarToolbar's parent when run. Mode 0 hands the parent to
 * StatusBarUtil.applyStatusBarPadding; any other mode replaces all four paddings with only a 32 pt
 * bottom padding.
 */
package app.ui.layout2

import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.view.StatusBarToolbar
import statusbar.StatusBarUtil

/**
 * 工具栏填充运行任务
 * 按模式设置工具栏父容器的填充
 */
class ToolbarPaddingRunnable(val toolbar: StatusBarToolbar, val mode: Int) : Runnable {
    override fun run() {
        val statusBarToolbar = this.toolbar
        when (this.mode) {
            0 -> {
                // 获取状态栏工具栏的父容器，并应用状态栏填充
                val parent = statusBarToolbar.getParent()
                // The parent must be a ViewGroup; if the toolbar has no parent, the cast of null
                // throws.
                StatusBarUtil.applyStatusBarPadding(parent as ViewGroup)
            }

            else -> {
                // 获取状态栏工具栏的父容器，并设置底部填充
                val parent = statusBarToolbar.getParent()
                (parent as ViewGroup).setPadding(0, 0, 0, AdaptScreenUtils.pt2Px(32f))
            }
        }
    }
}
