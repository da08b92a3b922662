/*
 * Waits for one classic device, identified by address, to link, and signals true on a Channel when
 * it does. A signal is sent when an ACL connection arrives or when the headset or A2DP profile
 * reaches CONNECTED. False is never sent, so a receiver on the channel only ever sees successes.
 */
package com.galtavo.transaient.bluetooth.core.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.ble.connect.DevicePairingController
import kotlinx.coroutines.channels.Channel
import java.util.Locale
import app.tws.BleController

/**
 * 经典蓝牙连接
 */
internal class ClassicLinkReceiver(
  private val stateHolder: DevicePairingController,
  private val deviceAddress: String,
  callback: Channel<Boolean>
) : BroadcastReceiver() {

  private val callback: Channel<Boolean> = callback

  @SuppressLint("MissingPermission")
  override fun onReceive(context: Context?, intent: Intent?) {
    // Both arguments are nullable in this override; a null intent or context ends handling.
    intent ?: return
    context ?: return

    // 没有蓝牙权限直接返回
    if (!BleController.hasBlePermission()) return

    // From API 33 the typed getParcelableExtra is used, below it the deprecated form. A missing
    // device ends handling.
    val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
    } ?: return

    // The broadcast address is uppercased with Locale.ROOT before comparing, so deviceAddress must
    // already be uppercase. For example, "aa:bb" becomes "AA:BB". A null address falls back to "".
    if ((device.address?.uppercase(Locale.ROOT) ?: "") != deviceAddress) return

    when(intent.action) {
      // trySend does not suspend, and its result is ignored, so the signal is lost if the channel
      // is full or closed.
      BluetoothDevice.ACTION_ACL_CONNECTED -> callback.trySend(true)
      BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
        val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
        // CONNECTING, DISCONNECTING and DISCONNECTED states are ignored here; only CONNECTED
        // sends.
        if (state != BluetoothProfile.STATE_CONNECTED) return
        callback.trySend(true)
      }
    }
  }
}
