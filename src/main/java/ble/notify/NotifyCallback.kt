package ble.notify

import app.util.LogUtil

/**
 * One notification that [client] subscribed to, named by [label] (its UUID).
 */
class NotifyCallback(val client: BleConnection, val label: String) {
    fun onFailed() {
        LogUtil.e(client.TAG, "notify $label not subscribed")
    }
}
