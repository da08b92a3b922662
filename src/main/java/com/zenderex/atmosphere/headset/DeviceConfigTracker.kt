package com.zenderex.atmosphere.headset

import android.util.Log
import app.device.adaptation.ConnectionType

/**
 * Keeps the earbuds' confirmed command link and why it was set; a device change resets it.
 */
object DeviceConfigTracker {
    @Volatile
    var transport: ConnectionType? = null
        private set

    @Volatile
    var reason: String? = null
        private set

    @JvmStatic
    fun record(transport: ConnectionType, reason: String) {
        this.transport = transport
        this.reason = reason
        Log.i("DeviceConfigTracker", "record $transport $reason")
    }

    @JvmStatic
    fun reset(reason: String) {
        transport = null
        this.reason = reason
        Log.i("DeviceConfigTracker", "reset $reason")
    }
}
