/*
 * Contract for moving a page between empty, idle, loading, success, error, network-error, finished
 * and special states. Implementations decide how each state is shown.
 */
package com.galtavo.transaient.ui.page

/**
 * 所有页面的状态设置接口,同时使用IPageStateView来处理显示页面
 */
interface IPageState {

    /**
     * 显示空页面
     */
    fun showEmptyPage(type: PageEmptyStateType? = PageEmptyStateType.EMPTY_DEAFULT())

    /**
     * 初次加载完成或者当前页面所有逻辑完成
     */
    fun showSuccess()

    fun showIdle()

    /**
     * 页面加载中
     */
    fun showLoading(type: PageLoadingStateType? = PageLoadingStateType.LOADING_DEAFULT)

    /**
     * 页面加载错误,常见业务请求接口
     */
    fun showError(type: PageErrorStateType? = PageErrorStateType.ERROR_DEAFULT())

    /**
     * 页面加载错误,当前行为没有网络
     */
    fun showNetError()

    /**
     * 页面结束,跳转已完成或者出现无法连续执行的错误
     */
    fun showFinish()

    /**
     * Has no default argument, unlike the typed empty, loading and error methods, so callers must
     * pass an ExtraPageType variant.
     */
    fun showExPage(type: ExtraPageType)
}
