/*
 * Collects handlers, merges their actions and schemes into one intent filter, and dispatches each
 * incoming broadcast to the handlers in insertion order until one claims it.
 */
package com.galtavo.transaient.proider.broadcast.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.broadcast.handler.IBroadcastHandler

open class BaseBroadcastReceiver : BroadcastReceiver() {
    var handlers:MutableList<IBroadcastHandler> = mutableListOf()

    fun addHandler(handler: IBroadcastHandler) {
        handlers.add(handler)
    }

    /**
     * Call this only after all handlers are added, because the filter reflects only the handlers
     * present at call time. A non-empty scheme from any handler goes into the one shared filter,
     * which then requires intent data with that scheme for every action.
     */
    fun getFilter():IntentFilter {
        val filter=IntentFilter()
        handlers.forEach {
            it.getActions().forEach { subAction->
                filter.addAction(subAction)
            }
            if (!TextUtils.isEmpty(it.getScheme())){
                filter.addDataScheme(it.getScheme())
            }
        }
        return filter
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        handlers.forEach {
            try {
                // A true return ends dispatch for this broadcast. If a handler throws, the
                // exception is printed only when isOutLog is set, and the loop moves on to the
                // next handler.
                if (it.handlerReceiver(context,intent)){
                    return
                }
            } catch (e: Exception) {
                if (ProviderApplicationInfo.isOutLog) {
                    e.printStackTrace()
                }
            }
        }
    }
}
