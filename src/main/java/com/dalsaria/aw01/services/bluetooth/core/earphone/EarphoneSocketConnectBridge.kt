/*
 * Coordinates socket connect requests for the current earphone with the callbacks that report
 * their outcome. syncConnectDevice records listeners under a device key and an operate code, then
 * asks the OTA manager to connect. The start, success and fail callbacks are posted as UI tasks
 * that notify the listeners stored under the current device key. Success and final failure remove
 * the listeners they notified. A failure while the OTA manager has an upgrade context schedules a
 * delayed reconnect instead. The retry count and pending runnable are shared state, cleared by a
 * success, a new sync request or the last failure.
 */
package com.dalsaria.aw01.services.bluetooth.core.earphone

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.holder.BluetoothCallbackHolder
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.core.ota.EarphoneOtaManager
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme

/**
 * The nested holder maps a device id string to an inner holder, which maps an operate code to one
 * listener, so a second listener under the same code replaces the first.
 */
class EarphoneSocketConnectBridge(
    private val host: Host,
    private val socketConnectCallbackHolder: BluetoothCallbackHolder<String, BluetoothCallbackHolder<IBaseID, IBluetoothConnectListener>>
) {

    /**
     * Supplies the current device, context and OTA manager; the callback tasks below return
     * without notifying when the context or device is missing.
     */
    interface Host {
        val otaManager: EarphoneOtaManager?
        val appContext: Context?
        fun findCurrentDevice(): BluetoothDevice?
        fun findCurrentDeviceKey(): String
        fun isInit(): Boolean
        fun logD(message: String?)
    }

    /**
     * Number of reconnects scheduled since the last reset; a new one is scheduled only while this
     * is below MAX_RECONNECT_TIMES.
     */
    private var retryConnectCount = 0
    /**
     * Non-null only while a delayed reconnect is queued; used to drop duplicate failures and to
     * tell syncConnectDevice that it cancelled one.
     */
    private var pendingReconnectRunnable: Runnable? = null

    /**
     * Builds a fresh wrapper on each call, or returns null if either the context or the current
     * device is missing.
     */
    private fun deviceCompat(): BluetoothDeviceCompat? {
        val context = host.appContext
        val device = host.findCurrentDevice()
        return if (context != null && device != null) BluetoothDeviceCompat(device, context) else null
    }

    /**
     * A null device returns right after the log line. A null listener skips registration but still
     * triggers a connect.
     */
    fun syncConnectDevice(operateCode: IBaseID, device: BluetoothDeviceCompat?, listener: IBluetoothConnectListener?) {
        host.logD("=syncConnectDevice=")
        device ?: return
        // Read before resetResetState, because the reset clears the field.
        val hadPendingReconnect = pendingReconnectRunnable != null
        resetReconnectState()
        val deviceKey = device.id()
        if (listener != null) {
            val holder = socketConnectCallbackHolder.getRules(deviceKey)
            if (holder == null) {
                // The first listener for a device gets a new empty inner holder, then falls
                // through to the shared registration and connect below.
                socketConnectCallbackHolder.putRule(deviceKey, BluetoothCallbackHolder())
            } else if (!holder.isEmpty() && holder.getRules(operateCode) == null && !hadPendingReconnect) {
                // Listeners are already waiting for this device: only register this one, without connecting again.
                socketConnectCallbackHolder.getRules(deviceKey)!!.putRule(operateCode, listener)
                return
            }
            // Reached when the holder is empty, this code is already registered, or a queued
            // reconnect was cancelled above. A listener
            // under the same code is replaced, and a connect is issued again.
            socketConnectCallbackHolder.getRules(deviceKey)!!.putRule(operateCode, listener)
        }

        // Without an OTA manager, the listener stays registered but no connect is issued.
        host.otaManager?.let {
            it.setDevice(device.bluetoothDevice)
            it.connect(device.bluetoothDevice)
        }
    }

    /**
     * Each public callback hands the bridge to a companion task run through
     * ThreadSecheme.runUITask.
     */
    fun callbackConnectSuccess() {
        ThreadSecheme.runUITask { runConnectSuccessTask(this) }
    }

    fun callbackConnectFail() {
        ThreadSecheme.runUITask { runConnectFailTask(this) }
    }

    fun callbackConnectStart() {
        ThreadSecheme.runUITask { runConnectStartTask(this) }
    }

    /**
     * Cancels any queued reconnect and zeroes the counter, so the next failure starts again from
     * the first retry.
     */
    fun resetReconnectState() {
        ThreadSecheme.cancelUITask(pendingReconnectRunnable)
        pendingReconnectRunnable = null
        retryConnectCount = 0
    }

    companion object {
        /**
         * During an upgrade, failures 1 to 3 each queue a reconnect 150 ms later and raise the
         * count to 3; failure 4 finds the count not below 3 and notifies the listeners.
         */
        private const val MAX_RECONNECT_TIMES = 3
        private const val RECONNECT_DELAY_MS = 150L

        /**
         * An empty device key returns before the reset, so a queued reconnect stays pending.
         */
        private fun runConnectSuccessTask(bridge: EarphoneSocketConnectBridge) {
            val deviceKey = bridge.host.findCurrentDeviceKey()
            if (TextUtil.isEmpty(deviceKey)) {
                return
            }
            bridge.resetReconnectState()
            val callbackHolder = bridge.socketConnectCallbackHolder.getRules(deviceKey)
            if (callbackHolder != null) {
                val device = bridge.deviceCompat() ?: return
                // Keys are collected first and removed after the loop, so the rules map is not
                // changed while it is being iterated.
                val callbacks = mutableListOf<IBaseID>()
                for ((key, value) in callbackHolder.rules) {
                    if (value != null) {
                        value.onConnectSuccess(device)
                        callbacks.add(key)
                    }
                }
                for (callback in callbacks) {
                    callbackHolder.removeRule(callback)
                }
            }
        }

        /**
         * The checks run in this order: no holder or an empty holder resets the state, a missing
         * device returns with the state untouched, and a queued reconnect absorbs the failure.
         */
        private fun runConnectFailTask(bridge: EarphoneSocketConnectBridge) {
            val deviceKey = bridge.host.findCurrentDeviceKey()
            if (TextUtil.isEmpty(deviceKey)) {
                return
            }
            val callbackHolder = bridge.socketConnectCallbackHolder.getRules(deviceKey)
            if (callbackHolder == null) {
                bridge.resetReconnectState()
                return
            }
            if (callbackHolder.isEmpty()) {
                bridge.resetReconnectState()
                return
            }
            val device = bridge.deviceCompat() ?: return
            if (bridge.pendingReconnectRunnable != null) {
                bridge.host.logD("ignore duplicate connect fail, reconnect already pending. curFail time:${bridge.retryConnectCount}")
                return
            }
            val otaManager = bridge.host.otaManager
            val upgradeContext = otaManager?.upgradeContext
            // A retry is scheduled only when the OTA manager has an upgrade context; otherwise the
            // listeners hear the failure at once.
            if (otaManager != null && upgradeContext != null && bridge.retryConnectCount < MAX_RECONNECT_TIMES) {
                bridge.retryConnectCount++
                val btDevice = otaManager.device
                bridge.host.logD("try reconnect when connect callback fail. curFail time:${bridge.retryConnectCount}")
                val reconnectRunnable = Runnable { runReconnectTask(bridge, btDevice, callbackHolder, otaManager) }
                bridge.pendingReconnectRunnable = reconnectRunnable
                ThreadSecheme.runUITask(reconnectRunnable, RECONNECT_DELAY_MS)
                return
            }
            // This is the final failure: the state is cleared, then every non-null listener is
            // told and removed.
            bridge.resetReconnectState()
            val callbacks = mutableListOf<IBaseID>()
            for ((key, value) in callbackHolder.rules) {
                if (value != null) {
                    value.onConnectFail(device, "unknown-1")
                    callbacks.add(key)
                }
            }
            for (callback in callbacks) {
                callbackHolder.removeRule(callback)
            }

        }

        /**
         * Clears the pending marker first, so a later failure can queue the next retry. It
         * rechecks host, device, listeners and upgrade context because any of them may change
         * during the delay.
         */
        private fun runReconnectTask(
            bridge: EarphoneSocketConnectBridge,
            device: BluetoothDevice?,
            callbackHolder: BluetoothCallbackHolder<*, *>,
            otaManager: EarphoneOtaManager
        ) {
            bridge.pendingReconnectRunnable = null
            if (!bridge.host.isInit() || device == null || callbackHolder.isEmpty() || otaManager.upgradeContext == null) {
                bridge.host.logD("skip reconnect because host/device/listener/context unavailable")
                bridge.resetReconnectState()
                return
            }
            bridge.host.logD("run reconnect when connect callback fail. curFail time:${bridge.retryConnectCount}")
            otaManager.connect(device)
        }

        /**
         * Start notifications leave both the listeners and the reconnect state unchanged.
         */
        private fun runConnectStartTask(bridge: EarphoneSocketConnectBridge) {
            val deviceKey = bridge.host.findCurrentDeviceKey()
            if (TextUtil.isEmpty(deviceKey)) {
                return
            }
            val callbackHolder = bridge.socketConnectCallbackHolder.getRules(deviceKey)
            if (callbackHolder != null) {
                val device = bridge.deviceCompat() ?: return
                for ((_, value) in callbackHolder.rules) {
                    value?.onConnectStart(device)
                }
            }
        }
    }
}
