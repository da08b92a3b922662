/*
 * Subscriber for BluetoothCharacteristicEvent data under ID 103; the read and write subscribers
 * accept the same event type, so only the ID returned here sets them apart.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe

import com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe.DefaultEventSubscribe
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothCharacteristicEvent

class BluetoothCharacteristicChangeSubscribe(caller: XFunc1<BluetoothCharacteristicEvent>) :
    DefaultEventSubscribe<BluetoothCharacteristicEvent>(caller) {

    /**
     * Returns false for null or any other type.
     */
    override fun checkEventData(eventData: Any?): Boolean {
        return null != eventData && eventData is BluetoothCharacteristicEvent
    }

    override fun getSignedEventID(): Int {
        return 103
    }
}
