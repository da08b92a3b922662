/*
 * Persists one list of device values per store key, as a single comma-joined string in Bluetooth
 * shared preferences. getDeviceValues splits the stored string back into a list, checkDevice scans
 * that list, and putDevice checks membership before appending. Subclasses supply only the key and
 * how a device becomes a value.
 */
package com.dalsaria.aw01.ext.dbdevice

import android.content.Context
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.util.BluetoothSpUtil

abstract class DefaultDalsariaBluetoothDeviceChecker<VALUE : String, DEVICE> :
    IDalsariaBluetoothDeviceChecker<VALUE, DEVICE> {
    private val defaultKey = "dalsaria_device_key"
    private val split = ","

    abstract fun getStoreKey(): String
    
    override fun checkDevice(context: Context, device: DEVICE): Boolean {
        val newDeviceValue = generateDeviceValue(device)
        getDeviceValues(context).forEach {
            // Matching is by substring: an entry that contains the new value counts as present.
            if (it.contains(newDeviceValue)) {
                return true
            }
        }
        return false
    }

    /**
     * 读取已记录的设备值
     */
    override fun getDeviceValues(context: Context): List<VALUE> {
        // An empty subclass key falls back to defaultKey. putDevice applies the same rule, so
        // reads and writes reach one entry.
        val realStoreKey = if (TextUtil.isEmpty(getStoreKey())) defaultKey else getStoreKey()
        var deviceStr = BluetoothSpUtil.getInstance(context).getString(realStoreKey) ?: ""
        if (TextUtil.isEmpty(deviceStr)) {
            return ArrayList()
        }

        val result = ArrayList<VALUE>()
        deviceStr.split(split).forEach {
            result.add(it as VALUE)
        }
        return result
    }

    /**
     * 将设备记录下来
     */
    override fun putDevice(context: Context, device: DEVICE) {
        if (checkDevice(context, device)) {
            return
        }
        val deviceValue = generateDeviceValue(device)
        val deviceValues = getDeviceValues(context).toMutableList()
        deviceValues.add(deviceValue)

        val deviceStrBuilder = StringBuilder()
        deviceValues.forEach {
            deviceStrBuilder.append(it)
            deviceStrBuilder.append(split)
        }
        val length = deviceStrBuilder.length
        // Drops the trailing separator. For example, [A, B] builds "A,B," and is stored as "A,B".
        if (length > 0) {
            deviceStrBuilder.deleteCharAt(length - 1)
        }

        val realStoreKey = if (TextUtil.isEmpty(getStoreKey())) defaultKey else getStoreKey()
        BluetoothSpUtil.getInstance(context).put(realStoreKey, deviceStrBuilder.toString())
    }

}
