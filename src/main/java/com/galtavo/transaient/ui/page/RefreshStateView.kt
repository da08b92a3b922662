/*
 * Drives a registered SmartRefreshLayout from string commands: refreshObserver maps each message
 * to one of the finish methods, which forward to the layout. registerRefresh must run first; until
 * then every call does nothing because the layout reference is null.
 */
package com.galtavo.transaient.ui.page

import android.util.Log
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshStateView : IRefreshStateView {
    private var refreshLayout: SmartRefreshLayout? = null

    // Maps refresh command strings to the matching SmartRefreshLayout action
    override var refreshObserver: Observer<String> = Observer { message ->
        Log.e("refreshObserver", message)
        // Unknown messages are ignored; the _error suffix makes the finish call pass success as
        // false.
        when (message) {
            "finishRefreshWithNoMoreData" -> finishRefreshWithNoMoreData()
            "finishLoadMoreWithNoMoreData" -> finishLoadMoreWithNoMoreData()
            "finishLoadMore" -> finishLoadMore(true)
            "finishRefresh" -> finishRefresh()
            "finishLoadMore_error" -> finishLoadMore(false)
            "finishRefresh_error" -> finishRefresh(false)
            else -> Unit
        }
    }
    override fun finishLoadMore( success: Boolean ) {
        refreshLayout?.finishLoadMore(success)
    }

    override fun finishLoadMoreWithNoMoreData() {
        refreshLayout?.finishLoadMoreWithNoMoreData()
    }

    override fun finishRefresh(success: Boolean) {
        refreshLayout?.finishRefresh(success)
    }

    override fun finishRefreshWithNoMoreData() {
        refreshLayout?.finishRefreshWithNoMoreData()
    }

    /**
     * Replaces any earlier layout, so only the most recently registered one receives commands.
     */
    override fun registerRefresh(refreshLayout: SmartRefreshLayout) {
        this.refreshLayout =refreshLayout
    }

}
