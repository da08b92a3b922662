/*
 * Shows a rotating loading icon above a message on top of BaseDialog's window setup. onCreate runs
 * the base setup first, then sets a fresh FrameLayout as content and adds a ShadowLayout to it.
 * loadingView and messageView stay null until they are assigned from outside, for example by
 * LoadingLayoutInitializer, so every use of them is null-safe. Rotation starts in onCreate and is
 * reset both in destroyLifecycle and in onDetachedFromWindow.
 */
package com.galtavo.transaient.ui.base

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.insets.resetRotation
import app.insets.startRotation
import com.galtavo.transaient.ui.view.shadow.ShadowLayout

/**
 * 加载中的弹窗 (Loading Dialog)
 *
 * @param context Android 上下文
 * @param themeResId 主题 ID
 */
class BaseLoadingDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {
    /** 加载指示图标 */
    @JvmField
    var loadingView: ImageView? = null

    /** 加载提示消息文本控件 */
    @JvmField
    var messageView: TextView? = null

    /** 提示消息字符串 */
    @JvmField
    var message: String? = null


    final override fun destroyLifecycle() {
        super.destroyLifecycle()
        // 停止加载指示图标的旋转动画
        loadingView?.resetRotation()
    }

    /**
     * 更新加载提示消息。
     * @param msg 新的消息内容。
     */
    fun setMessage(msg: String) {
        // Kept so that a layout built later can still read the message; if the text view already
        // exists, it is updated at once.
        message = msg
        messageView?.text = msg
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 创建根容器 FrameLayout
        val rootView = FrameLayout(context)
        // This goes through BaseDialog's final setContentView, which places the frame inside the
        // base rootView and applies the system bar insets.
        setContentView(rootView)
        // 创建并配置阴影布局
        ShadowLayout(rootView.context, null).also(LoadingDialogShadowConfigurer(this)).also(rootView::addView)
        // 启动加载图标旋转动画
        loadingView?.startRotation(1000L)
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 重置旋转状态，释放资源
        loadingView?.resetRotation()
    }
}
