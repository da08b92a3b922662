/*
 * Base activity that screens here can extend: it wraps the base context, rescales resources,
 * styles the status bar and cleans up input state when destroyed. Both view model lookups go to
 * one delegate, so subclasses get view models from this activity rather than building providers
 * themselves. initUiAdapter reads the isFullBleedImageBackground hook, so a subclass changes the
 * status bar colour by overriding that hook instead of the method. On destroy, the toast, keyboard
 * and focus are released first, then a reflective pass removes input method entries tied to this
 * activity, and only then does the superclass run.
 */
package com.galtavo.transaient.ui.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.insets.ResourceDisplayKt.getColor
import app.utils.AppUtils2
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtavo.transaient.proider.event.IBaseViewModelScope
import com.galtavo.transaient.proider.event.IBaseViewModelScopeImpl
import com.gyf.immersionbar.ImmersionBar
import com.zenderex.atmosphere.skin.R

/**
 * desc   : 页面基类
 */
open class BaseActivity : AppCompatActivity(),IBaseViewModelScope
{
        // Both view model lookups below forward to this one delegate.
        private val scopeDelegate = IBaseViewModelScopeImpl()
    override fun attachBaseContext(newBase: Context?) {
        // A null newBase stays null; otherwise the locale-wrapped context becomes the base context
        // in its place.
        super.attachBaseContext(newBase?.let { AppUtils2.wrapWithLocale(it) })
    }

    override fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T =
        scopeDelegate.getApplicationScopeViewModel(modelClass)

    override fun getResources(): Resources {
        // Every resource lookup goes through AdaptScreenUtils, which adjusts display metrics so
        // that a design width of 402 fills the screen width.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 402)
    }

    override fun <T : ViewModel> getScopeViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T =
        scopeDelegate.getScopeViewModel(owner, modelClass)

    /**
     * 系统栏背景色
     */
    open fun systemBarBackgroundColor(): Int? = null

    open fun shouldApplyTopSystemInset(): Boolean = false

    open fun shouldApplyBottomSystemInset(): Boolean = true

    /** 可关闭统一 insets，由页面自行控制内容与背景延伸。 */
    open fun shouldApplySystemBarInsets(): Boolean = true


    /**
     * 初始状态栏颜色
     */
    open fun initUiAdapter() {
        AppUtils2.setLightStatusBar(window, false)
        // ImmersionBar applies these params only when init() runs at the end, so every change must
        // be made before that call.
        val bar = ImmersionBar.with(this)
        bar.barParams.statusBarColor = 0
        bar.barParams.statusBarDarkFont = true
        bar.barParams.navigationBarDarkIcon = false
        // 根据页面需求设置状态栏颜色
        if (isFullBleedImageBackground()) {
            // Colour 0 is fully transparent, which lets a full-bleed image show behind the status
            // bar.
            bar.barParams.statusBarColor = 0
        } else {
            val color = getColor(R.color.colorbgsurface, this)

            bar.barParams.statusBarColor = color

        }

        bar.addTag("activity")
        bar.init()

    }

    // Read by initUiAdapter; returning true keeps the status bar transparent instead of using the
    // surface colour.
    open fun isFullBleedImageBackground(): Boolean = false
    /**
     * 当Activity创建时初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }




    /**
     * 当触摸到Activity时处理
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }


    /**
     * 当在Activity中触发事件时处理
     */
    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        return super.onGenericMotionEvent(event)
    }



    /**
     * 当Activity销毁时处理
     */
    override fun onDestroy() {
        // 取消 Toast 并隐藏软键盘
        ToastUtils.cancel()
        KeyboardUtils.hideSoftInput(this)
        // 取消焦点（如果有焦点并获取焦点的话
        currentFocus?.clearFocus()
        window?.decorView?.findFocus()?.clearFocus()

        // 对InputMethodManager内存泄露以及多Context输入框焦点问题的优化补丁
        try {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
                val mReportRunnerMapField = InputMethodManager::class.java
                    .getDeclaredField("mReportRunnerMap")
                // The field is private, so access must be forced; if it does not exist, the
                // exception falls into the empty catch and destroy continues.
                mReportRunnerMapField.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                val mReportRunnerMap =
                    mReportRunnerMapField.get(imm) as? MutableMap<Any?, Any?>
                        ?: return@let

                // Keys are collected first and removed afterwards, because removing entries while
                // iterating the map would throw ConcurrentModificationException.
                val keysToRemove = mReportRunnerMap.mapNotNull { (key, runnable) ->
                    val view = if (runnable == null) null else runCatching {
                        // Java names the field for a captured local called view val$view in an
                        // anonymous class; a runnable without this field yields null, and its
                        // entry is kept.
                        val viewField = runnable.javaClass.getDeclaredField("val\$view")
                        viewField.isAccessible = true
                        viewField.get(runnable) as? View
                    }.getOrNull()
                    // Only entries whose view has this exact activity as its context are dropped;
                    // entries for other contexts stay.
                    if (view?.context === this) key else null
                }
                keysToRemove.forEach { key -> mReportRunnerMap.remove(key) }
            }
        } catch (e: Throwable) {
        }
        // super.onDestroy runs last, even when the reflection fails.
        super.onDestroy()
    }

    /**
     * 导航栏item被选择
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button closes this activity and reports the item as handled.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 隐藏键盘
     */
    override fun onPause() {
        super.onPause()
        // The keyboard is hidden on every pause, for example when another activity comes to the
        // front.
        KeyboardUtils.hideSoftInput(this)
    }

}
