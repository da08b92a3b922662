/*
 * Keeps each action link's handlers and runs them as a chain, keyed by navigator.simpleUrl.
 * handleAction reports onFound, then runNext calls one handler at a time. A handler moves the
 * chain on only by calling onContinue; onInterrupt ends it at the navigation callback, and passing
 * the last handler reports onArrival.
 */
package com.zenderex.therouter.router.action

import android.content.Context
import com.zenderex.therouter.router.Navigator
import com.zenderex.therouter.router.interceptor.InterceptorActionCallback
import com.zenderex.therouter.router.interceptor.NavigationCallback
import com.zenderex.therouter.router.action.interceptor.ActionInterceptor as ActionHandler

/** The action links and their interceptors, run in the order they were added. */
object ActionManager {
    private val actions = LinkedHashMap<String, MutableList<ActionHandler>>()

    @Synchronized
    fun addActionInterceptor(action: String, interceptor: ActionHandler) {
        actions.getOrPut(action) { ArrayList() }.add(interceptor)
    }

    @Synchronized
    fun isAction(navigator: Navigator): Boolean = actions.containsKey(navigator.simpleUrl)

    /** Runs the action's interceptors one after another; the first interrupt ends the chain. */
    fun handleAction(navigator: Navigator, context: Context, callback: NavigationCallback) {
        // The list is copied under the lock and run outside it, so a handler added meanwhile does
        // not join this run. An action with no handlers goes straight to onArrival.
        val list = synchronized(this) { ArrayList(actions[navigator.simpleUrl].orEmpty()) }
        callback.onFound(navigator)
        runNext(list, 0, navigator, context, callback)
    }

    private fun runNext(list: List<ActionHandler>, index: Int, navigator: Navigator, context: Context, callback: NavigationCallback) {
        if (index >= list.size) {
            callback.onArrival(navigator)
            return
        }
        list[index].handle(context, navigator, object : InterceptorActionCallback {
            override fun onContinue(interceptor: ActionHandler) = runNext(list, index + 1, navigator, context, callback)

            override fun onInterrupt(e: Throwable) = callback.onInterrupt(navigator, e)
        })
    }
}
