/*
 * Subscriber that lets a DefaultEventSubscribe hand only BluetoothConnectEvent data to the given
 * caller, under the fixed ID 100.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe

import com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe.DefaultEventSubscribe
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothConnectEvent

class BluetoothBleConnectSubscribe(caller: XFunc1<BluetoothConnectEvent>) :
    DefaultEventSubscribe<BluetoothConnectEvent>(caller) {

    /**
     * True only for a non-null BluetoothConnectEvent; null or any other type gives false.
     */
    override fun checkEventData(eventData: Any?): Boolean {
        return null != eventData && eventData is BluetoothConnectEvent
    }

    override fun getSignedEventID(): Int {
        return 100
    }
}
