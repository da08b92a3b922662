/*
 * Runs classic Bluetooth discovery for the base scanner. Starting a scan clears the device set
 * inherited from BaseSppScanner, registers a receiver and asks the adapter to discover. Each found
 * device is stored in that set and, when it has a name, reported along with its signal strength.
 * Cancelling stops discovery and hands the whole collected set to onScanFinished. The receiver is
 * unregistered only in close, not when a scan ends.
 */
package org.dalsaria.android.core.bluetooth.scanner

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import callback.ScanCallback
import scan.BaseSppScanner

class SppScanner(private val context:Context):BaseSppScanner(context){

    @SuppressLint("MissingPermission")
    override fun startScan(btScanCallback: ScanCallback) {
        super.startScan(btScanCallback)
        // The scanning flag is read after the base call. When it is set, the collected devices are
        // kept and no new discovery or registration happens.
        if (scanning) {
            return
        }
        blueDevicesSet.clear()
        registerBroadcast()
        bluetoothAdapter?.startDiscovery()
    }

    @SuppressLint("MissingPermission")
    override fun cancelScan() {
        super.cancelScan()
        bluetoothAdapter?.cancelDiscovery()
        // The finished list also includes unnamed devices, because every found device enters the
        // set even when onScanning is skipped.
        onScanFinished(blueDevicesSet.toList())
    }

    private val btDiscoveryReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                // Discovery ending on its own fires no callback; the results reach listeners only
                // through cancelScan.
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                }
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    onScanStarted()
                }
                BluetoothDevice.ACTION_FOUND -> {
                    val device =
                        intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    device ?: return
                    val rssi = intent?.extras?.getShort(BluetoothDevice.EXTRA_RSSI)!!
                    blueDevicesSet.add(device)
                    // Unnamed devices stay in the set but are never reported while scanning.
                    if (device.name != null) {
                        onScanning(device, rssi)
                    }
                }
            }
        }
    }

    private fun registerBroadcast() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        context.registerReceiver(btDiscoveryReceiver, filter)
    }

    private fun unRegisterBroadcast() {
        context.unregisterReceiver(btDiscoveryReceiver)
    }


    /**
     * The base cleanup runs before the discovery receiver is unregistered.
     */
    override fun close() {
        super.close()
        unRegisterBroadcast()
    }
}
