/*
 * Adds rendering through a LoadService to IPageState. A page registers a LoadService target or a
 * view with state and retry callbacks, then showView switches the displayed PageStateType,
 * optionally to a given Callback class.
 */
package com.galtavo.transaient.ui.page

import android.os.Bundle

import androidx.lifecycle.Observer

import com.zenderex.gamma.callback.Callback

import com.zenderex.gamma.core.LoadService

/**
 * 所有页面的状态设置接口   对 IPageState 的实现 处理显示页面
 */
interface IPageStateView : IPageState {

    /**
     * 设置state状态回调
     */
    var observer: Observer<PageStateType>

    fun getCurrentPageState(): LoadService<*>?

    /**
     * 切换不同页面
     */
    fun showView(type: PageStateType)

    /**
     * Picks the Callback class to display for the state; the next overload also passes a Bundle
     * payload.
     */
    fun <T : Callback> showView(c: Class<T>, type: PageStateType)

    fun <T : Callback> showView(c: Class<T>, type: PageStateType, payload: Bundle)

    /**
     * 注册,显示当前页面UI
     */
    fun registerLoadSir(target: LoadService<*>, callback: ((PageStateType) -> Unit)? = null, retryCallback: ((PageStateType) -> Unit)?)

    /**
     * 注册,显示当前页面UI
     */
    fun registerLoadSirByView(view: Any, callback: ((PageStateType) -> Unit)? = null, retryCallback: ((PageStateType) -> Unit)?)

}
