/*
 * Base bus subscriber that accepts an event only when its ID equals getSignedEventID and
 * checkEventData passes. It then hands the data to an optional callback and to globalHandler.
 * Subclasses supply both checks.
 */
package com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe

import com.dalsaria.aw01.base.util.xfun.XFunc1

 abstract class DefaultEventSubscribe<T> @JvmOverloads constructor(private var caller: XFunc1<T>? = null) : IEventSubscribe {

    var disposedFlag: Boolean = false

    fun checkEventID(eventID: Int): Boolean {
        return eventID == getSignedEventID()
    }

    override fun dispose() {
    }

    override fun isDisposed(): Boolean {
        return disposedFlag
    }

    override fun globalHandler(eventData: Any?): Boolean {
        return false
    }

    /**
     * Always returns false, so a match never stops delivery to later subscribers; exceptions from
     * the callback are swallowed and globalHandler still runs.
     */
    override fun handler(eventID: Int, eventData: Any?): Boolean {
        if (checkEventID(eventID) && checkEventData(eventData)) {
            if (caller != null) {
                val call = caller!!
                try {
                    @Suppress("UNCHECKED_CAST")
                    call.call(eventData as T)
                } catch (e: Exception) {
                }

            }
            globalHandler(eventData)
        }
        return false
    }
}
