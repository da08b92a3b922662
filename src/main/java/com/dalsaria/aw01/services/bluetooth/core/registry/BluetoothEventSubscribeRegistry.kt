/*
 * Wires Bluetooth events from a GlobalEventService to a caller-supplied Host, which supplies the
 * bond, connect and search helpers and the characteristic callbacks. register stores the Host and
 * the service, then adds seven subscriptions, all under the single tag from keyEventTag().
 * unRegister later removes them by that tag. Call register before unRegister, because unRegister
 * does nothing until both fields are set.
 */
package com.dalsaria.aw01.services.bluetooth.core.registry

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context

import androidx.annotation.RequiresPermission

import com.dalsaria.aw01.base.event.core.GlobalEventService
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothBondHelper
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothConnectHelper
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothSearchDelegate
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothBleConnectSubscribe
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothBondSubscribe
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothCharacteristicChangeSubscribe
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothCharacteristicReadSubscribe
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothCharacteristicWriteSubscribe
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothDiscoverySubscribe
import com.dalsaria.aw01.services.bluetooth.core.event.eventsubscribe.BluetoothGlobalDisConnectSubscribe

/**
 * 事件订阅的集中注册/反注册。
 */
class BluetoothEventSubscribeRegistry {

    /** 反向依赖门面：注册/反注册所需的状态与回调。 */
    interface Host {
        fun getEventService(): GlobalEventService
        fun getAppContext(): Context?
        fun getBondHelper(): BluetoothBondHelper?
        fun getConnectHelper(): BluetoothConnectHelper?
        fun getSearchDelegate(): BluetoothSearchDelegate?
        fun isInit(): Boolean
        /**
         * This one tag groups every subscription, so it must return the same value at register and
         * unRegister time, or unSubscribe will miss them.
         */
        fun keyEventTag(): String
        fun logD(msg: String?)

        fun onCharacteristicRead(device: BluetoothDevice, serviceUuid: String, characterUuid: String, data: ByteArray, hex: Boolean)
        fun onCharacteristicWrite(device: BluetoothDevice, serviceUuid: String, characterUuid: String, data: ByteArray, hex: Boolean)
        fun onCharacteristicChange(device: BluetoothDevice, serviceUuid: String, characterUuid: String, data: ByteArray)
    }

    /**
     * Both fields are set by register and cleared by unRegister; they let unRegister work without
     * being passed the Host again.
     */
    private var host: Host? = null
    private var eventService: GlobalEventService? = null

    // Bluetooth required: 统一注册所有订阅事件
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun register(h: Host?) {
        // A null Host leaves the existing state untouched.
        h ?: return
        host = h
        val es = h.getEventService()
        eventService = es
        es ?: return

        // register does not check for a prior registration, so each call runs initEvent and adds
        // all seven subscriptions again.
        es.initEvent()
        // Each lambda looks up its helper through h when an event arrives, not at registration, so
        // an event is dropped silently while that helper is null.
        es.addSubscribe(h.keyEventTag(), BluetoothBondSubscribe(XFunc1 { boundEvent -> h.getBondHelper()?.onBoundEvent(boundEvent) }))
        es.addSubscribe(h.keyEventTag(), BluetoothGlobalDisConnectSubscribe(XFunc1 { connectEvent -> h.getConnectHelper()?.onGlobalConnectEvent(connectEvent) }))
        es.addSubscribe(h.keyEventTag(), BluetoothDiscoverySubscribe(XFunc1 { discoveryEvent ->
            if (h.isInit() && h.getAppContext() != null) {
                h.getSearchDelegate()?.onDiscoveryEvent(discoveryEvent)
            }
        }))
        es.addSubscribe(h.keyEventTag(), BluetoothBleConnectSubscribe(XFunc1 { connectEvent -> h.getConnectHelper()?.onBleConnectEvent(connectEvent) }))
        es.addSubscribe(h.keyEventTag(), BluetoothCharacteristicReadSubscribe(XFunc1 { event ->
            h.logD("characteristic read event.")
            // If any of device, service UUID, characteristic UUID or data is null, the event is
            // logged but not forwarded.
            val device: BluetoothDevice = event?.device ?: return@XFunc1
            val serviceUUID: String = event?.serviceUUID ?: return@XFunc1
            val characteristicUUID: String = event?.characteristicUUID ?: return@XFunc1
            val data: ByteArray = event?.data ?: return@XFunc1
            // The hex flag is true only when the event type equals 2; every other type passes
            // false.
            h.onCharacteristicRead(device, serviceUUID, characteristicUUID, data, event?.type == 2)
        }))
        es.addSubscribe(h.keyEventTag(), BluetoothCharacteristicWriteSubscribe(XFunc1 { event ->
            h.logD("characteristic write event.")
            val device: BluetoothDevice = event?.device ?: return@XFunc1
            val serviceUUID: String = event?.serviceUUID ?: return@XFunc1
            val characteristicUUID: String = event?.characteristicUUID ?: return@XFunc1
            val data: ByteArray = event?.data ?: return@XFunc1
            // Unlike reads, the write callback's hex flag is true only when the type equals 4.
            h.onCharacteristicWrite(device, serviceUUID, characteristicUUID, data, event?.type == 4)
        }))
        es.addSubscribe(h.keyEventTag(), BluetoothCharacteristicChangeSubscribe(XFunc1 { event ->
            h.logD("characteristic change event.")
            val device: BluetoothDevice = event?.device ?: return@XFunc1
            val serviceUUID: String = event?.serviceUUID ?: return@XFunc1
            val characteristicUUID: String = event?.characteristicUUID ?: return@XFunc1
            val data: ByteArray = event?.data ?: return@XFunc1
            // Change events carry no type, so this callback takes no hex flag.
            h.onCharacteristicChange(device, serviceUUID, characteristicUUID, data)
        }))
    }

    /**
     * unRegister all subscribers.
     */
    fun unRegister() {
        // If register never stored both a Host and a service, nothing is unsubscribed or disposed.
        val h = host ?: return
        val es = eventService ?: return
        // Subscribers are removed by tag before the service is disposed.
        es.unSubscribe(h.keyEventTag())
        es.disposeEvent()
        // Clearing both fields makes a second unRegister call do nothing.
        host = null
        eventService = null
    }
}
