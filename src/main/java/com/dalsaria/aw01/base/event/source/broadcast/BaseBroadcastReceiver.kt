/*
 * Broadcast receiver that combines IBroadcastHandler instances. getFilter merges every handler's
 * actions and non-empty schemes into one IntentFilter, built at call time, so handlers must be
 * added first. onReceive offers each intent to the handlers in insertion order.
 */
package com.dalsaria.aw01.base.event.source.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.dalsaria.aw01.base.util.TextUtil

 open class BaseBroadcastReceiver : BroadcastReceiver() {

    private val handlers = ArrayList<IBroadcastHandler>()

    fun addHandler(handler: IBroadcastHandler){
        handlers.add(handler)
    }

    fun getFilter(): IntentFilter {
        val filter = IntentFilter()
        for (handler in handlers){
            for (s in handler.getActions())
                filter.addAction(s)
            val scheme = handler.getScheme()
            if (!TextUtil.isEmpty(scheme) && scheme != null)
                filter.addDataScheme(scheme)
        }
        return filter
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        for (handler in handlers){
            // A true result stops later handlers from seeing this intent.
            if (handler.handlerReceiver(context, intent))
                break
        }
    }
}
