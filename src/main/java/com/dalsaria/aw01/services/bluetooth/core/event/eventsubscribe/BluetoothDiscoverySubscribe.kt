/*
 * Subscriber that accepts only BluetoothDiscoveryEvent data for the given caller and returns ID
 * 98, the lowest of the sibling subscriber IDs in this package.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe

import com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe.DefaultEventSubscribe
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothDiscoveryEvent

class BluetoothDiscoverySubscribe(caller: XFunc1<BluetoothDiscoveryEvent>) :
    DefaultEventSubscribe<BluetoothDiscoveryEvent>(caller) {

    /**
     * Null and other types yield false.
     */
    override fun checkEventData(eventData: Any?): Boolean {
        return null != eventData && eventData is BluetoothDiscoveryEvent
    }

    override fun getSignedEventID(): Int {
        return 98
    }
}
