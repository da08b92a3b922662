package com.galtavo.transaient.ui.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.applyNavigationBarColor
import app.insets.WindowInsetsUtils.applySystemBarInsets
import app.insets.getActivity
import app.insets.ResourceDisplayKt.getColor
import app.lifecycle.DialogLifecycleObserver
import app.utils.AppUtils2
import com.blankj.utilcode.util.ThreadUtils
import com.zenderex.atmosphere.skin.R

/**
 * 基础 Dialog 类，提供沉浸式系统栏适配及生命周期管理。
 * @param context 上下文。
 * @param themeId Dialog 主题 ID。
 */
open class BaseDialog(context: Context, themeId: Int) : Dialog(context, themeId), LifecycleOwner {
    /** 生命周期注册表 */
    @JvmField
    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Created by initRootView, lazily from setContentView or in onCreate if not yet created.
     * Content views are added above bgView.
     */
    lateinit var rootView: FrameLayout

    /**
     * First child of rootView, filling it and transparent, so every content view draws over it.
     */
    lateinit var bgView: ImageView

    /** 生命周期观察者，用于在 Activity 状态改变时同步更新 Dialog 状态 */
    private val lifecycleObserver = DialogLifecycleObserver(this, 1)

    /**
     * Assigned only in onCreate. destroyLifecycle reads it, so it must not run before onCreate.
     */
    lateinit var activity: Activity

    final override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * 设置 Dialog 的内容布局 (ID 形式)。
     */
    final override fun setContentView(layoutResID: Int) {
        if(!this::rootView.isInitialized) {
            initRootView()
        }
        // attachToRoot is false, so rootView only supplies FrameLayout params.
        val view = LayoutInflater.from(context).inflate(layoutResID, rootView, false)
        setContentView(view)
    }

    /**
     * 设置 Dialog 的内容布局 (View 形式)。
     */
    final override fun setContentView(v: View) {
        if(!this::rootView.isInitialized) {
            initRootView()
        }
        rootView.addView(v)
        applySystemBarInsets(
            rootView, false, false
        ) // 适配系统栏空白区域
        super.setContentView(
            rootView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Sizing is set after the content, so the window fills the screen and centers whatever the
        // theme's defaults are.
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
        }
    }

    /**
     * 设置 Dialog 的内容布局 (带布局参数形式)。
     */
    final override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        if(!this::rootView.isInitialized) {
            initRootView()
        }
        // The same params size both the child inside rootView and rootView inside the window.
        rootView.addView(view, params)
        applySystemBarInsets(rootView, false, false) // 适配系统栏空白区域
        super.setContentView(rootView, params)
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
        }
    }

    final fun applyPanelInset(color: Int, panel: LinearLayout) {
        window?.apply {
            applyNavigationBarColor(
                color
            ) // 设置导航栏颜色
        }
        applyInsetPadding(panel)
    }

    final fun initRootView() {
        rootView = FrameLayout(context)
        rootView.clipChildren = false
        bgView = ImageView(rootView.context)
        rootView.addView(bgView, ViewGroup.LayoutParams(-1, -1))
        bgView.setBackgroundColor(Color.TRANSPARENT)

    }

    /**
     * 判断是否为通话翻译音频调节 Dialog，如果是则启用全屏模式
     */
    open fun isTranslationDialog(): Boolean {
        // Read only in onCreate, so an override must give its answer before the dialog is first
        // shown. WelnoVelAudioTuningDialog answers true.
        return false
    }

    /**
     * 重写 cancel 方法，确保在 cancel 时同步更新生命周期状态。
     */
    final override fun cancel() {
        // Dialog.cancel ends in dismiss, which tears down first. Once the state is DESTROYED it is
        // below CREATED, so this second teardown is skipped.
        super.cancel()
        if (lifecycle.currentState >= Lifecycle.State.CREATED) {
            ThreadUtils.runOnUiThread(Runnable {
                destroyLifecycle()
            })
        }
    }

    /**
     * 重写 dismiss 方法，确保在 dismiss 时同步更新生命周期状态。
     */
    override fun dismiss() {
        super.dismiss()
        // The teardown clears the dismiss listener, so it runs after super.dismiss has sent the
        // dismiss message to that listener.
        if (lifecycle.currentState >= Lifecycle.State.CREATED) {
            ThreadUtils.runOnUiThread(Runnable {
                destroyLifecycle()
            })
        }
        // Runs after dismiss on the UI thread. It adds an empty View through setContentView, which
        // also reapplies the window layout.
        ThreadUtils.runOnUiThread(Runnable {
            setContentView(View(context))
        })
    }

    /**
     * 销毁并同步生命周期状态至 DESTROYED。
     */
    open fun destroyLifecycle() {
        // The cast holds because lifecycle always returns lifecycleRegistry.
        val lifecycle = lifecycle as LifecycleRegistry
        // Each event moves the registry to its target state, so from CREATED or higher this
        // sequence ends in DESTROYED. Pause and stop are sent only from STARTED or higher: from
        // CREATED, ON_PAUSE would raise the state to STARTED.
        if (lifecycle.currentState >= Lifecycle.State.CREATED) {
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        } else if (lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            // LifecycleRegistry does not move INITIALIZED straight to DESTROYED, so the state is
            // walked up through CREATED and STARTED first.
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        setOnShowListener(null)
        setOnDismissListener(null)

        // Undoes the addObserver from onCreate, so the Activity stops notifying this dialog.
        if (activity is FragmentActivity) {
            (activity as FragmentActivity).lifecycle.removeObserver(lifecycleObserver)
        }
    }

    final fun applyFullColorBackground() {
        rootView.setBackgroundColor(getColor(R.color.dialog_full_color, null))
    }

    /**
     * Dialog.show runs onCreate on the first show. STARTED is set before super.onCreate, and show
     * then raises it to RESUMED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置生命周期为 STARTED 状态（Dialog 创建即启动）
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        super.onCreate(savedInstanceState)

        // Throws if the context does not lead to an Activity.
        activity = context.getActivity()!!
        // 将父 Activity 设为自己的 Owner
        setOwnerActivity(activity)
        // 若父 Activity 支持 FragmentActivity 生命周期，则添加观察者
        if (activity is FragmentActivity) {
            (activity as FragmentActivity).lifecycle.addObserver(lifecycleObserver)
        }
        if(!this::rootView.isInitialized) {
            initRootView()
        }
        // 配置 Window 属性
        window?.apply {
            // 状态栏图标颜色适配
            AppUtils2.setLightStatusBar(this, false)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            decorView.setPadding(0, 0, 0, 0) // 清除默认 padding，实现全透明沉浸

            setGravity(Gravity.CENTER)

            // 设置全屏 Flag
            if (isTranslationDialog()) {
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            } else {
                clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) // 非沉浸式
                WindowInsetsControllerCompat(this, decorView).apply { // 非沉浸式，更新系统栏
                    show(WindowInsetsCompat.Type.statusBars())
                    show(WindowInsetsCompat.Type.navigationBars())
                }
            }


            // 允许绘制系统栏背景，并将状态栏、导航栏设为透明
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // These colors take effect only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
            // above.
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }
        window!!.apply {
            // 配置刘海屏/挖孔屏处理模式
            val lp = attributes

            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Assigning attributes back is what pushes the cutout mode to the window. Changing lp
            // alone does not.
            attributes = lp
        }
    }

    final override fun onStop() {
        super.onStop()

    }

    override fun show() {
        super.show()
        // 强制同步生命周期至 RESUMED 状态
        val lifecycle = lifecycle as LifecycleRegistry

        // Runs after super.show, so onCreate has already set STARTED, and the registry ends at
        // RESUMED.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
