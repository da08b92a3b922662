/*
 * Keeps listeners per key in a ConcurrentHashMap; lookups and removals return null for a missing
 * key or an empty map.
 */
package com.dalsaria.aw01.services.bluetooth.core.holder

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BluetoothCallbackHolder<KEY : Any, LISTENER> : Serializable {
    val rules: MutableMap<KEY, LISTENER> = ConcurrentHashMap<KEY, LISTENER>()

    fun getRules(key: KEY): LISTENER? {
        return if (rules.isEmpty()) {
            null
        } else {
            rules[key]
        }
    }

    fun clear() {
        rules.clear()
    }

    fun isEmpty(): Boolean {
        return rules.isEmpty()
    }

    /**
     * Skips null, which ConcurrentHashMap would reject; an existing key is overwritten.
     */
    fun putRule(key: KEY, listener: LISTENER?) {
        if (null == listener) {
            return
        }
        rules[key] = listener
    }

    fun removeRule(key: KEY): LISTENER? {
        return if (null == getRules(key)) {
            null
        } else {
            rules.remove(key)
        }
    }

    /**
     * Leaves at most this one entry, so {b→m} becomes {a→l}; a null listener just empties the map.
     */
    fun resetRule(key: KEY, listener: LISTENER?) {
        clear()
        putRule(key, listener)
    }

}
