/*
 * Opens and tracks BLE GATT links and routes their results to per-device listeners.
 * syncBleConnectDevice either reuses a cached or already connected gatt, or it registers the
 * listener and calls connectGatt with the host's callback. The outcomes come back as
 * BluetoothConnectEvent objects through onBleConnectEvent, which finds the listener by uppercased
 * address, caches the gatt on successful stages, and notifies both that listener and the global
 * connect-changed listener. Both holders share the uppercased-address key, and the gatt cache
 * keeps one gatt per address. onGlobalConnectEvent only forwards connect and disconnect, and
 * disposeConnectedBluetoothGatt closes every cached gatt.
 */
package com.dalsaria.aw01.services.bluetooth.core.delegate

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.annotation.RequiresPermission
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothConnectEvent
import com.dalsaria.aw01.services.bluetooth.core.holder.BluetoothCallbackHolder
import com.dalsaria.aw01.services.bluetooth.core.listener.IBleBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.dalsaria.aw01.services.bluetooth.core.util.BtPermissionCheck
import java.util.Locale

/**
 * BLE 连接、回调表与全局连接状态。
 */
class BluetoothConnectHelper(
    private val host: Host,
) {

    interface Host {
        fun logD(message: String?)
        fun getBluetoothManager(): BluetoothManager?
        fun getAppContext(): Context?
        fun isInit(): Boolean
        fun getConnectChangedListener(): IBluetoothGlobalConnectChangedListener?
        fun getInnerGattCallback(): BluetoothGattCallback
        fun onConnectHolderCleared()
    }

    /**
     * Holds, per address, the gatt from the latest connect, discovery or descriptor success.
     * Entries leave only on a connect failure that has a listener, or on dispose.
     */
    private val connectedDeviceGattHolds = BluetoothCallbackHolder<String, BluetoothGatt>()
    private val connectListenerCallbackHolder =
        BluetoothCallbackHolder<String, IBleBluetoothConnectListener?>()

    /** 地址统一转为大写，作为回调表与 gatt 缓存的 key */
    private fun normalizeAddress(address: String?): String =
        address?.uppercase(Locale.ROOT).orEmpty()

    /**
     * Identity hash in hex, used only in log lines to tell gatt instances apart; a null gatt gives
     * "-".
     */
    private fun gattHash(gatt: BluetoothGatt?): String =
        gatt?.let { Integer.toHexString(System.identityHashCode(it)) } ?: "-"

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun cacheConnectedGatt(address: String, gatt: BluetoothGatt) {
        val existing = connectedDeviceGattHolds.getRules(address)
        // Compared by identity. Caching the same instance again just rewrites the entry, while a
        // different instance is disconnected and closed first, so an address never holds two open
        // cached links.
        if (existing != null && existing !== gatt) {
            host.logD("replace cached gatt. [address]=$address [oldHash]=${gattHash(existing)} [newHash]=${gattHash(gatt)}")
            existing.disconnect()
            existing.close()
        }
        connectedDeviceGattHolds.putRule(address, gatt)
    }

    fun clearConnectListeners() {
        connectListenerCallbackHolder.clear()
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun disposeConnectedBluetoothGatt() {
        // The host is told the holder is cleared even when nothing was cached.
        if (connectedDeviceGattHolds.isEmpty()) {
            host.onConnectHolderCleared()
            return
        }
        connectedDeviceGattHolds.rules.values.forEach {
            it?.disconnect()
            it?.close()
        }
        connectedDeviceGattHolds.clear()
        host.onConnectHolderCleared()
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun getBluetoothGatt(appContext: Context, device: BluetoothDeviceCompat?): BluetoothGatt? {
        // Asks the manager for the live GATT state first. Only when connected does it return the
        // cached gatt, falling back to the one the device carries.
        if (device != null && isDeviceConnectedGatt(appContext, device)) {
            val cached = connectedDeviceGattHolds.getRules(normalizeAddress(device.bluetoothDevice.address))
            return cached ?: device.gatt
        }
        return null
    }

    /** 仅读缓存，不调用 [BluetoothManager.getConnectionState]，供连接前判定是否已有可复用链路。 */
    fun getCachedBluetoothGatt(device: BluetoothDeviceCompat?): BluetoothGatt? {
        // Reads the cache only, so the result does not reflect whether the link is still up.
        device ?: return null
        return connectedDeviceGattHolds.getRules(normalizeAddress(device.bluetoothDevice.address))
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun isDeviceConnectedGatt(context: Context, device: BluetoothDeviceCompat?): Boolean {
        // Returns false without a manager, a device or connect permission; otherwise true only
        // when the GATT profile state is STATE_CONNECTED.
        val bluetoothManager = host.getBluetoothManager() ?: return false
        device ?: return false
        if (!BtPermissionCheck.hasConnectPermission(context)) return false
        return bluetoothManager.getConnectionState(device.bluetoothDevice, BluetoothGatt.GATT) ==
            BluetoothProfile.STATE_CONNECTED
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun onBleConnectEvent(event: BluetoothConnectEvent?) {
        host.getAppContext() ?: return
        event ?: return
        val device = event.device ?: return
        // Uppercased so lookups use the same keys syncBleConnectDevice registers; for example,
        // "aa:bb" becomes "AA:BB".
        val key = normalizeAddress(device.address)
        val ctx = host.getAppContext() ?: return
        host.logD("connect event [eventType]=${event.type} [address]=$key")
        // 3/4: gatt 连接成功/失败，5/6: 服务发现成功/失败，7/8: 描述符写入成功/失败
        when (event.type) {
            // The gatt is cached even when no listener exists, but the global listener is only
            // told of the connect when a per-device listener exists.
            3 -> {
                host.logD("gatt connect success. [address]=$key")
                val callback = connectListenerCallbackHolder.getRules(key)
                val gatt = event.gatt ?: return
                cacheConnectedGatt(key, gatt)
                if (callback != null) {
                    val compat = BluetoothDeviceCompat(device, ctx)
                    callback.onConnectSuccess(compat, gatt)
                    host.getConnectChangedListener()?.onBluetoothConnect(compat)
                } else {
                    host.logD("connect success but no listener for key=$key")
                }
            }
            4 -> {
                host.logD("gatt connect fail. [address]=$key")
                val callback = connectListenerCallbackHolder.getRules(key)
                // Only when a listener exists is the cached gatt removed and closed. The reason
                // string reads like "timeout[code=8]" for errMsg "timeout" and errCode 8.
                callback?.apply {
                    connectedDeviceGattHolds.removeRule(key)?.close()
                    val compat = BluetoothDeviceCompat(device, ctx)
                    onConnectFail(compat, "${event.errMsg}[code=${event.errCode}]")
                    host.getConnectChangedListener()?.onBluetoothDisconnect(compat)
                }
            }
            5 -> {
                host.logD("gatt discovery success. [address]=$key")
                var callback = connectListenerCallbackHolder.getRules(key)
                // Also tries the event's raw address when it differs from the uppercased key; only
                // this branch does so.
                if (callback == null && key != device.address) {
                    callback = connectListenerCallbackHolder.getRules(device.address)
                }
                val registeredKeys =
                    connectListenerCallbackHolder.rules.keys.joinToString(",")
                host.logD(
                    "listener for key=$key found=${callback != null} allKeys=[$registeredKeys]",
                )
                // An event without a gatt stops here after logging, with no callback.
                val gatt = event.gatt ?: return
                callback?.also {
                    val compat = BluetoothDeviceCompat(device, ctx)
                    // The gatt is cached only when a listener was found.
                    cacheConnectedGatt(key, gatt)
                    it.onDiscoverServices(compat, true, gatt)
                }
            }
            6 -> {
                host.logD("gatt discovery fail. [address]=$key")
                val callback = connectListenerCallbackHolder.getRules(key)
                // A failure is reported to the listener but leaves the cache untouched.
                val gatt = event.gatt ?: return
                callback?.also {
                    val compat = BluetoothDeviceCompat(device, ctx)
                    it.onDiscoverServices(compat, false, gatt)
                }
            }
            7 -> {
                host.logD("gatt descriptor success. [address]=$key")
                val callback = connectListenerCallbackHolder.getRules(key)
                val gatt = event.gatt ?: return
                callback?.also {
                    cacheConnectedGatt(key, gatt)
                    it.onDescriptorWrite(BluetoothDeviceCompat(device, ctx), true, gatt)
                }
            }
            8 -> {
                host.logD("gatt descriptor fail. [address]=$key")
                val callback = connectListenerCallbackHolder.getRules(key)
                val gatt = event.gatt ?: return
                callback?.also {
                    it.onDescriptorWrite(BluetoothDeviceCompat(device, ctx), false, gatt)
                }
            }
            else -> {}
        }
    }

    /**
     * Unlike onBleConnectEvent, this requires isInit and a global listener, uses no per-device
     * table, and forwards only types 3 and 4.
     */
    fun onGlobalConnectEvent(event: BluetoothConnectEvent?) {
        if (!host.isInit()) return
        host.getAppContext() ?: return
        event ?: return
        host.logD("global connect event [eventType]=${event.type}")
        val changed = host.getConnectChangedListener() ?: return
        val device = event.device ?: return
        val appCtx = host.getAppContext() ?: return
        val compat = BluetoothDeviceCompat(device, appCtx)
        when (event.type) {
            3 ->
                changed.onBluetoothConnect(compat)
            4 ->
                changed.onBluetoothDisconnect(compat)
            else -> {}
        }
    }

    @SuppressLint("MissingPermission")
    fun syncBleConnectDevice(
        context: Context,
        device: BluetoothDeviceCompat,
        autoConnect: Boolean,
        listener: IBleBluetoothConnectListener?,
        transport: Int,
    ) {
        // A missing manager or missing permission fails at once, before anything is registered.
        host.getBluetoothManager() ?: run {
            listener?.onConnectFail(device, "bluetoothManager is null.")
            return
        }
        if (!BtPermissionCheck.hasConnectPermission(context)) {
            listener?.onConnectFail(device, "has no permission.")
            return
        }
        // The key is device.id() uppercased, while events are looked up by the event device's
        // uppercased address, so the listener is found only when the two agree.
        val key = normalizeAddress(device.id())
        val cachedWithoutLink = getCachedBluetoothGatt(device)
        // A cache hit is reused without asking the manager. The listener is registered,
        // device.gatt is overwritten, and no connect is attempted.
        if (cachedWithoutLink != null) {
            connectListenerCallbackHolder.putRule(key, listener)
            device.gatt = cachedWithoutLink
            listener?.onAlreadyConnected(device, cachedWithoutLink)
            return
        }
        val alreadyConnected = isDeviceConnectedGatt(context, device)
        // The device is connected per the manager but not cached. device.gatt is reused first,
        // otherwise the looked-up gatt; if neither exists, control falls through to a new connect.
        if (alreadyConnected) {
            val embedded = device.gatt
            if (embedded != null) {
                connectListenerCallbackHolder.putRule(key, listener)
                listener?.onAlreadyConnected(device, embedded)
                return
            }
            val cached = getBluetoothGatt(context, device)
            if (cached != null) {
                connectListenerCallbackHolder.putRule(key, listener)
                device.gatt = cached
                listener?.onAlreadyConnected(device, cached)
                return
            }
        }
        // Start is reported before connecting, and the gatt the device carried is closed so it
        // does not stay open beside the new one.
        listener?.onConnectStart(device)
        device.gatt?.close()
        host.logD("try connect device: ${device.deviceAddress}")
        // The listener is registered before connectGatt so the resulting events can find it. The
        // returned gatt is not kept here; it is cached only when an event delivers it.
        connectListenerCallbackHolder.putRule(key, listener)
        device.bluetoothDevice.connectGatt(
            context,
            autoConnect,
            host.getInnerGattCallback(),
            transport,
        )
    }
}
