package com.galtavo.transaient.ui

import android.content.Context
import android.view.View

/**
 * 交互状态处理
 */
interface IInteractionUiState {
    /**
     * 在屏幕中间显示提示文字:居中
     */
    fun showCenterTip(context: Context, msg: String)

    /**
     * 成功
     */
    fun showSuccessTip(context: Context, msg: String)

    /**
     * 失败
     */
    fun showErrorTip(context: Context, msg: String)

    /**
     * 警告
     */
    fun showWarningTip(context: Context, msg: String)

    /**
     * 在屏幕指定位置显示
     * @param context  显示在哪个页面
     * @param msg  显示内容
     */
    fun showBottomTip(context: Context, msg: String, callback: (BottomConfiguration.() -> Unit)? = null)

    /**
     * 在屏幕指定位置显示
     * @param view rootView
     * @param msg  显示内容
     */
    fun showBottomTip(view: View, msg: String, callback: (BottomConfiguration.() -> Unit)? = null)

    /**
     * Like showBottomTip(view), this expects a view containing android.R.id.content, such as a
     * window decor view.
     */
    fun showSuccessTip(view: View,  msg: String)

    /**
     * This applies the same warning icon and colors as the Context variant.
     */
    fun showWarningTip(view: View,  msg: String)
}
