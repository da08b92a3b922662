/*
 * Contract for persisting device identifiers: derive a value per device, store it, read all values
 * back, and test membership.
 */
package com.dalsaria.aw01.ext.dbdevice

import android.content.Context

interface IDalsariaBluetoothDeviceChecker<KEY : String, DEVICE> {
    fun getDeviceValues(context: Context): List<KEY>

    fun putDevice(context: Context, device: DEVICE)

    fun checkDevice(context: Context, device: DEVICE): Boolean

    fun generateDeviceValue(device: DEVICE): KEY
}
