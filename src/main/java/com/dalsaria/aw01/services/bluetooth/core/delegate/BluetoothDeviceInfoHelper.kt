/*
 * Wraps Android Bluetooth adapter and manager lookups so callers get BluetoothDeviceCompat
 * wrappers or plain values instead of raw BluetoothDevice objects. Each adapter lookup prefers the
 * adapter given to the constructor and falls back to the system default adapter when that is null.
 * Null inputs, a missing adapter or a missing connect permission end in a sentinel: null, an empty
 * list, -1, false or an empty string. The name, type, class and address queries unwrap the compat
 * object and delegate to BluetoothInfoFormaterGetter, so the formatting rules live there.
 */
package com.dalsaria.aw01.services.bluetooth.core.delegate

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

import com.dalsaria.aw01.base.util.CollectionUtil
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.util.BluetoothInfoFormaterGetter
import com.dalsaria.aw01.services.bluetooth.core.util.BtPermissionCheck

import java.util.ArrayList
import java.util.Collections

/**
 * BluetoothDevice<->BluetoothDeviceCompat
 * 蓝牙设备信息 解析方法
 */
class BluetoothDeviceInfoHelper(
    private val bluetoothManager: BluetoothManager?,
    private val bluetoothAdapter: BluetoothAdapter?,
) {
    /**
     * The address string goes to BluetoothAdapter.getRemoteDevice, which throws
     * IllegalArgumentException for a malformed address; the empty catch swallows that and any
     * other exception, so a bad address gives null just as a disabled adapter does.
     */
    fun getRemoteDevice(context: Context?, address: String): BluetoothDeviceCompat? {
        if (context == null) {
            return null
        }
        //蓝牙可用，否则直接返回null
        var remoteDevice: BluetoothDeviceCompat? = null
        val btAdp = bluetoothAdapter ?: BluetoothAdapter.getDefaultAdapter()
        // Only an enabled adapter is queried; with Bluetooth off the result is null even for a
        // well-formed address.
        if (btAdp != null && btAdp.isEnabled) {
            try {
                val device = btAdp.getRemoteDevice(address)
                device?.let {
                    remoteDevice = BluetoothDeviceCompat(it, context)
                }
            } catch (e: Exception) {
            }
        }
        return remoteDevice
    }

    /**
     * Byte-array overload with the same flow; the platform expects a 6-byte address and throws on
     * any other length, which the catch turns into a null result.
     */
    fun getRemoteDevice(context: Context?, address: ByteArray): BluetoothDeviceCompat? {
        if (context == null) {
            return null
        }
        //蓝牙可用，否则直接返回null
        var remoteDevice: BluetoothDeviceCompat? = null
        val btAdp = bluetoothAdapter ?: BluetoothAdapter.getDefaultAdapter()
        if (btAdp != null && btAdp.isEnabled) {
            try {
                val device = btAdp.getRemoteDevice(address)
                device?.let {
                    remoteDevice = BluetoothDeviceCompat(it, context)
                }
            } catch (e: Exception) {
            }
        }
        return remoteDevice
    }

    /**
     * 获取已配对的设备。
     */
    fun fetchBoundedDevices(context: Context?): MutableList<BluetoothDeviceCompat> {
        if (context == null) {
            // In every early-exit case the result is Collections.emptyList(), which is immutable
            // despite the MutableList return type, so only the list built below accepts additions.
            return Collections.emptyList()
        }
        val adapter = bluetoothAdapter ?: BluetoothAdapter.getDefaultAdapter()
        return if (adapter != null) {
            // Unlike getRemoteDevice, this does not check whether the adapter is enabled; only the
            // connect permission gates the read, and a denied permission looks the same to callers
            // as having no bonded devices.
            if (BtPermissionCheck.hasConnectPermission(context)) {
                val bondedDevices = adapter.bondedDevices
                if (CollectionUtil.isEmpty(bondedDevices)) Collections.emptyList() else {
                    val sourceList = ArrayList<BluetoothDeviceCompat>()
                    // Each bonded device is wrapped with the same context, in the iteration order
                    // of the adapter's set.
                    bondedDevices.forEach {
                        sourceList.add(BluetoothDeviceCompat(it, context))
                    }
                    sourceList
                }
            } else {
                Collections.emptyList()
            }
        } else {
            return Collections.emptyList()
        }
    }


    /**
     * 获取已连接的GATT设备。
     */
    fun fetchConnectedDevices(context: Context?): MutableList<BluetoothDeviceCompat> {
        // The manager has no default fallback, so a null constructor manager always yields an
        // empty list here.
        if (bluetoothManager == null || context == null) {
            return Collections.emptyList()
        }
        if (!BtPermissionCheck.hasConnectPermission(context)) {
            return Collections.emptyList()
        }
        val adapter = bluetoothAdapter ?: BluetoothAdapter.getDefaultAdapter()
        // The adapter is only null-checked; the device list itself comes from the manager.
        return if (adapter != null) {
            // Only GATT connections are listed, so a device connected solely over a classic
            // profile is not returned.
            val connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
            if (CollectionUtil.isEmpty(connectedDevices)) Collections.emptyList() else {
                val sourceList = ArrayList<BluetoothDeviceCompat>()
                connectedDevices.forEach {
                    sourceList.add(BluetoothDeviceCompat(it, context))
                }
                sourceList
            }
        } else {
            return Collections.emptyList()
        }
    }

    /**
     * 获取远程设备的配对状态(BluetoothDeviceCompat)
     */
    fun getRemoteDeviceBoundState(context: Context, device: BluetoothDeviceCompat?): Int {
        // -1 marks a null device; it cannot collide with the platform's BOND_NONE, BOND_BONDING or
        // BOND_BONDED values (10, 11, 12).
        if (device == null) {
            return -1
        }
        return getRemoteDeviceBoundState(context, device.bluetoothDevice)
    }

    /**
     * 获取远程设备的配对状态
     */
    fun getRemoteDeviceBoundState(context: Context, device: BluetoothDevice?): Int {
        // A missing connect permission also gives -1, so callers cannot tell it apart from a null
        // device.
        if (!BtPermissionCheck.hasConnectPermission(context)) {
            return -1
        }
        return device?.bondState ?: -1
    }

    @SuppressLint("MissingPermission")
    fun getDeviceName(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): String {
        // A null compat device gives an empty string without calling the formatter.
        if (bluetoothDevice == null) {
            return ""
        }
        return BluetoothInfoFormaterGetter.getDeviceName(appContext, bluetoothDevice.bluetoothDevice)
    }

    @SuppressLint("MissingPermission")
    fun getDeviceOriginName(appContext: Context?, device: BluetoothDevice?): String {
        return BluetoothInfoFormaterGetter.getDeviceOriginName(appContext, device)
    }

    @SuppressLint("MissingPermission")
    fun getDeviceType(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): Int {
        // -1 marks a null compat device; otherwise the type comes from the formatter.
        if (bluetoothDevice == null) {
            return -1
        }
        return BluetoothInfoFormaterGetter.getDeviceType(appContext, bluetoothDevice.bluetoothDevice)
    }

    fun isClassicTypeDevice(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): Boolean {
        // A null compat device returns false without consulting the formatter.
        return bluetoothDevice?.let { isClassicTypeDevice(appContext, it.bluetoothDevice) } ?: false
    }

    fun isClassicTypeDevice(appContext: Context?, bluetoothDevice: BluetoothDevice?): Boolean {
        val deviceType = BluetoothInfoFormaterGetter.getDeviceType(appContext, bluetoothDevice)
        // Dual-mode devices count as classic, so a device that supports both classic and LE
        // returns true; an LE-only device or any other type value returns false.
        return (deviceType == BluetoothDevice.DEVICE_TYPE_DUAL || deviceType == BluetoothDevice.DEVICE_TYPE_CLASSIC)
    }

    @SuppressLint("MissingPermission")
    fun getDeviceClassic(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): Int {
        if (bluetoothDevice == null) {
            // -1 marks a null compat device, matching the other integer getters.
            return -1
        }
        return BluetoothInfoFormaterGetter.getDeviceClassic(appContext, bluetoothDevice.bluetoothDevice)
    }

    @SuppressLint("MissingPermission")
    fun getDeviceMajorClassic(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): Int {
        if (bluetoothDevice == null) {
            return -1
        }
        return BluetoothInfoFormaterGetter.getDeviceMajorClassic(appContext, bluetoothDevice.bluetoothDevice)
    }

    /**
     * The parse methods return readable strings from the formatter, with an empty string for a
     * null device.
     */
    fun parseDeviceType(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): String {
        if (bluetoothDevice == null) {
            return ""
        }
        return BluetoothInfoFormaterGetter.parseDeviceType(appContext, bluetoothDevice.bluetoothDevice)
    }

    fun parseBoundState(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): String {
        if (bluetoothDevice == null) {
            return ""
        }
        return BluetoothInfoFormaterGetter.parseBoundState(appContext, bluetoothDevice.bluetoothDevice)
    }

    fun parseClassic(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): String {
        if (bluetoothDevice == null) {
            return ""
        }
        return BluetoothInfoFormaterGetter.parseClassic(appContext, bluetoothDevice.bluetoothDevice)
    }

    fun parseMajorClassic(appContext: Context?, bluetoothDevice: BluetoothDeviceCompat?): String {
        if (bluetoothDevice == null) {
            return ""
        }
        return BluetoothInfoFormaterGetter.parseMajorClassic(appContext, bluetoothDevice.bluetoothDevice)
    }

    @SuppressLint("MissingPermission")
    fun getDeviceAddress(bluetoothDevice: BluetoothDeviceCompat?): String {
        if (bluetoothDevice == null) {
            return ""
        }
        return BluetoothInfoFormaterGetter.getDeviceAddress(bluetoothDevice.bluetoothDevice)
    }
}
