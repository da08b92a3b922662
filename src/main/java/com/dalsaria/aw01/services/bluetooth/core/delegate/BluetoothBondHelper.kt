/*
 * Runs one Bluetooth pairing attempt and reports its progress to a listener. syncBound checks
 * permission and the current bond state, registers the listener under the device id, calls
 * createBond and arms a shared timeout on the UI thread. Later bond events reach onBoundEvent,
 * which finds the listener by the event id. Success, failure and the timeout all empty the whole
 * listener table. Because a single runnable serves as the timeout, it is cancelled before each
 * re-arm.
 */
package com.dalsaria.aw01.services.bluetooth.core.delegate

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothBoundEvent
import com.dalsaria.aw01.services.bluetooth.core.holder.BluetoothCallbackHolder
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothBoundListener
import com.dalsaria.aw01.services.bluetooth.core.util.BtPermissionCheck
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme

/**
 * 配对流程：发起配对、超时处理与配对事件回调分发。
 */
class BluetoothBondHelper(
    private val host: Host,
    private val log: Log,
) {

    interface Host {
        fun isInit(): Boolean
        fun getAppContext(): Context?
        fun getRemoteDeviceBoundState(context: Context, address: String): Int
    }

    fun interface Log {
        fun logD(message: String?)
    }

    /**
     * Listeners keyed by device id: syncBound writes them and onBoundEvent reads them with
     * event.id(), so the two ids must agree for any callback to fire.
     */
    private val boundCallbackHolder = BluetoothCallbackHolder<String, IBluetoothBoundListener?>()

    // 配对超时：通知所有已登记的回调后清空回调表
    private val boundTimeOutRunnable = Runnable {
        // When the host is not initialised, the timeout neither notifies nor clears, so the
        // listeners stay registered.
        if (!host.isInit()) {
            return@Runnable
        }
        for (iBluetoothBoundListener in boundCallbackHolder.rules.values) {
            iBluetoothBoundListener?.run {
                log.logD("bound timeOut..")
                onBoundTimeOut()
            }
        }
        boundCallbackHolder.clear()
    }

    fun cancelScheduledTimeout() {
        ThreadSecheme.cancelUITask(boundTimeOutRunnable)
    }

    fun clearBoundCallbacks() {
        boundCallbackHolder.clear()
        ThreadSecheme.cancelUITask(boundTimeOutRunnable)
    }

    fun onBoundEvent(event: BluetoothBoundEvent?) {
        // Events are dropped silently before init, without a context, or when the event, its
        // device or its id is missing.
        if (!host.isInit() || host.getAppContext() == null || event == null) {
            return
        }
        val device = event.device ?: return
        val context: Context = host.getAppContext() ?: return
        val id = event.id() ?: return
        // 2: 配对开始，3: 配对成功，4: 配对失败
        when (event.type) {
            // A start event keeps the listener and leaves the timeout running.
            2 -> {
                boundCallbackHolder.getRules(id)?.run { log.logD("callback onBound start."); onBoundStart(BluetoothDeviceCompat(device, context)) }
            }
            3 -> {
                boundCallbackHolder.getRules(id)?.run { log.logD("callback onBound success."); onBoundSuccess(BluetoothDeviceCompat(device, context)) }
                // Clearing after a result empties the table for every device and cancels the
                // timeout, even when no listener matched this id.
                clearBoundCallbacks()
            }
            4 -> {
                boundCallbackHolder.getRules(id)?.run { log.logD("callback onBound fail."); onBoundFail(BluetoothDeviceCompat(device, context)) }
                clearBoundCallbacks()
            }
            else -> {}
        }
    }

    fun syncBound(context: Context, device: BluetoothDeviceCompat?, boundProcessTime: Long, boundProcessCallback: IBluetoothBoundListener?) {
        // Nothing is reported when the device or its bluetoothDevice is null.
        device?.bluetoothDevice ?: return
        if (!BtPermissionCheck.hasConnectPermission(context)) {
            boundProcessCallback?.onBoundFail(device)
            clearBoundCallbacks()
            return
        }
        val currentBoundState = host.getRemoteDeviceBoundState(context, device.bluetoothDevice.address)
        log.logD("current bound state:$currentBoundState")
        if (currentBoundState == BluetoothDevice.BOND_BONDED) {
            boundProcessCallback?.onBoundAlreadyBounded(device)
            clearBoundCallbacks()
            return
        }
        // Pairing is already under way, so createBond is not called again. Instead the listener is
        // told that pairing started, the timeout is re-armed and the listener is registered. With
        // a null listener none of this happens, so no timeout runs.
        if (currentBoundState == BluetoothDevice.BOND_BONDING) {
            boundProcessCallback?.run {
                log.logD("=bound start when current is bounding.")
                onBoundStart(device)
                cancelScheduledTimeout()
                ThreadSecheme.runUITask(boundTimeOutRunnable, boundProcessTime)
                boundCallbackHolder.putRule(device.id(), boundProcessCallback)
            }
            return
        }
        // The listener is registered before createBond so that bond events for this id can find
        // it.
        boundProcessCallback?.run { boundCallbackHolder.putRule(device.id(), this) }
        val started = device.bluetoothDevice.createBond()
        boundProcessCallback?.run {
            if (started) {
                onBoundStart(device)
                cancelScheduledTimeout()
                ThreadSecheme.runUITask(boundTimeOutRunnable, boundProcessTime)
            } else {
                onBoundFail(device)
                clearBoundCallbacks()
            }
        }
    }
}
