/*
 * Refresh counterpart of IPageStateView: binds a SmartRefreshLayout and exposes a String observer.
 */
package com.galtavo.transaient.ui.page

import androidx.lifecycle.Observer

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 所有页面的状态设置接口   对 IRefreshState 的实现 请求是否完成
 */
interface IRefreshStateView : IRefreshState {

    var refreshObserver : Observer<String>

    fun registerRefresh(refreshLayout: SmartRefreshLayout)
}
