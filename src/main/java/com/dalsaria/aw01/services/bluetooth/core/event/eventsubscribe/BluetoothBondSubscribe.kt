/*
 * Subscriber that accepts only BluetoothBoundEvent data for the given caller and reports the fixed
 * ID 99, which no sibling subscriber in this package reuses.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe

import com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe.DefaultEventSubscribe
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothBoundEvent

class BluetoothBondSubscribe(caller: XFunc1<BluetoothBoundEvent>) :
    DefaultEventSubscribe<BluetoothBoundEvent>(caller) {

    /**
     * Null and values of any other type return false.
     */
    override fun checkEventData(eventData: Any?): Boolean {
        return null != eventData && eventData is BluetoothBoundEvent
    }

    override fun getSignedEventID(): Int {
        return 99
    }
}
