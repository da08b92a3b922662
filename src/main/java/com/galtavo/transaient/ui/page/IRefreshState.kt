/*
 * Ends a list's refresh or load-more, with a result or as no-more-data.
 */
package com.galtavo.transaient.ui.page

/**
 * 列表刷新与加载更多是否完成
 */
interface IRefreshState {

    fun finishLoadMore(success: Boolean)

    fun finishLoadMoreWithNoMoreData()

    fun finishRefresh(success: Boolean = true)

    fun finishRefreshWithNoMoreData()
}
