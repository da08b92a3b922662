/*
 * Reports the outcome of pull-to-refresh and load-more as plain string results posted through
 * `MviDispatcher`. Observers subscribe through either `outputRefresh` overload and compare each
 * value against the exact literals posted here.
 */
package com.galtavo.transaient.ui.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.loadstate.RefreshHandler
import com.kunminx.architecture.domain.dispatch.MviDispatcher

class RefreshViewModel() : MviDispatcher<String>(), RefreshHandler {

    /**
     * Failure appends "_error" to the success literal, so `finishRefresh(false)` posts
     * "finishRefresh_error".
     */
    override fun finishRefresh(success: Boolean) {
        if (success) {
            postResult("finishRefresh")
        } else {
            postResult("finishRefresh_error")
        }
    }

    override fun finishLoadMore(success: Boolean) {
        if (success) {
            postResult("finishLoadMore")
        } else {
            postResult("finishLoadMore_error")
        }
    }

    fun finishLoadMoreWithNoMoreData() {
        postResult("finishLoadMoreWithNoMoreData")
    }

    /**
     * One overload takes an activity, the other a fragment, as the owner of the subscription.
     */
    fun outputRefresh(activity: FragmentActivity, observer: Observer<String>) {
        output(activity,observer)
    }

    fun outputRefresh(activity: Fragment, observer: Observer<String>) {
        output(activity,observer)
    }


}
