/*
 * Activity base that builds its view from a ViewBinding factory, then applies status bar styling
 * and system bar insets before the subclass hooks run. Page state and tips come from delegates, so
 * the host and presenter methods need no code here. optimizationXml decides whether inflation runs
 * inline or off the main thread. In both cases setContentView, initUiAdapter, applySystemBarInsets
 * and onCreate() follow in that order.
 */
package com.galtavo.transaient.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.insets.applyNavigationBarColor
import app.insets.WindowInsetsUtils.applySystemBarInsets
import app.insets.ResourceDisplayKt.getColor
import app.insets.isTouchOutsideEditText
import app.insets.isTouchOutsideEditText
import app.loadstate.PageStateHost
import app.loadstate.StatePresenter
import app.tip.ErrorTipStyle
import app.tip.SuccessTipStyle
import app.tip.TipPresenter
import app.tip.TipPresenterImpl
import com.blankj.utilcode.util.KeyboardUtils
import com.zenderex.atmosphere.skin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * desc   : 具有多状态切换功能的页面基类
 */
abstract class BaseDataBindActivity<DB : ViewBinding>
@JvmOverloads
constructor(
    val inflater: (LayoutInflater) -> DB,
    mPageStateView: PageStateHost = StatePresenter()
) : BaseActivity(), PageStateHost by mPageStateView, TipPresenter by TipPresenterImpl() {
    
    


    /**
     * Set only after inflation, and reading it earlier throws; on the async path that happens
     * after onCreate(Bundle) has already returned.
     */
    lateinit var binding: DB

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if (optimizationXml()) {
            // Inflation runs on IO and the result comes back on Main for setContentView, so code
            // on this path must not touch binding until onCreate() is called.
            lifecycleScope.launch(Dispatchers.Main)
            {
                binding = withContext(Dispatchers.IO)
                {
                    inflater(layoutInflater)

                }
                setContentView(binding.root)
                initUiAdapter()
                applySystemBarInsets()
                onCreate()
            }
        } else {
            binding = inflater(layoutInflater)
            setContentView(binding.root)
            initUiAdapter()
            applySystemBarInsets()
            onCreate()
        }

    }


    /**
     * Second phase, run once binding is attached: initView, then setListener, then loadData.
     */
    open fun onCreate() {

        initView()

        setListener()

        loadData()
    }


    open fun loadData() {

    }

    abstract fun initView()

    open fun setListener() {
    }


    open fun optimizationXml() = false


    open fun needHideKeyboardOnTouchEvent() = true



    /**
     * Must run after setContentView, because it reads binding.root. For example, with no colour
     * override, the bottom inset on and a root with no background, the root gets windows_color.
     */
    protected fun applySystemBarInsets() {
        if (!shouldApplySystemBarInsets()) return
        if (isFullBleedImageBackground()) {
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
        }
        val systemBarBackgroundColor = systemBarBackgroundColor()
        if (systemBarBackgroundColor != null) {
            window.decorView.setBackgroundColor(systemBarBackgroundColor)
            window.applyNavigationBarColor(systemBarBackgroundColor)
        } else if (
            shouldApplyBottomSystemInset() &&
            binding.root.background == null
        ) {
            binding.root.setBackgroundColor(
                getColor(R.color.windows_color, this)
            )
        }
        
        // Called with arguments, this resolves to the imported utility rather than this member, so
        // it does not recurse.
        applySystemBarInsets(
            binding.root,
            shouldApplyTopSystemInset(),
            shouldApplyBottomSystemInset()
        )
    }



    /**
     * 点击输入框外部时隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Acts only on ACTION_DOWN outside an edit text; super is always called, so the touch
        // still reaches the views.
        if (
            ev.action == MotionEvent.ACTION_DOWN &&
            currentFocus.isTouchOutsideEditText(ev) &&
            needHideKeyboardOnTouchEvent()
        ) {
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this)
        }
        return super.dispatchTouchEvent(ev)
    }

/**
 * 显示正常提示
 */
open fun showSuccessTip(activity: Context, msg: String) {
    val style = SuccessTipStyle
    showBottomTip(activity, msg, style)

}

/**
 * 显示错误提示
 */
open fun showErrorTip(activity: Context, msg: String) {
    val style = ErrorTipStyle
    showBottomTip(activity, msg, style)
}



/**
 * 显示正常提示
 */
open fun showOnlineCallRecordingMicOnTip(activity: Context, msg: String) {
    // The mic-on tip uses the success style, and the mic-off tip uses the warning tip.
    val style = SuccessTipStyle
    showBottomTip(activity, msg, style)
}

/**
 * 显示警告提示
 */
open fun showOnlineCallRecordingMicOffTip(activity: Context, msg: String) {
    showWarningTip(activity, msg )
}


}
