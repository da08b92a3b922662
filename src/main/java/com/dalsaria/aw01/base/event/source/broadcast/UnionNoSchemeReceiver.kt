/*
 * Receiver that installs three Bluetooth handlers sharing one callback: discovery, bonding and
 * connection changes. It registers itself with the filter merged by BaseBroadcastReceiver, and a
 * null context makes register and unregister do nothing.
 */
package com.dalsaria.aw01.base.event.source.broadcast

import android.content.Context

import com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast.BluetoothDevBoundReceiverHandler
import com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast.BluetoothDevConnectChangedReceiverHandler
import com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast.BluetoothDevDiscoveryReceiverHandler
import com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast.OnReceiverCallback

import kotlin.jvm.JvmOverloads

 class UnionNoSchemeReceiver @JvmOverloads constructor(callback: OnReceiverCallback? = null) : BaseBroadcastReceiver() {

    /**
     * Handlers are added at construction, so getFilter already holds their actions when
     * registerReceiver runs; this order is also the order used by onReceive.
     */
    init {
        addHandler(BluetoothDevDiscoveryReceiverHandler(callback))
        addHandler(BluetoothDevBoundReceiverHandler(callback))
        addHandler(BluetoothDevConnectChangedReceiverHandler(callback))
    }

    fun registerReceiver(context: Context?) {
        if (context == null)
            return
        try {
            context.registerReceiver(this, getFilter())
        } catch (e: Exception) {

        }
    }

    fun unRegisterReceiver(context: Context?) {
        if (context == null)
            return
        // On Android, unregistering a receiver that is not registered throws
        // IllegalArgumentException; here it is swallowed, so callers get no signal.
        try {
            context.unregisterReceiver(this)
        } catch (e: Exception) {

        }
    }

}
