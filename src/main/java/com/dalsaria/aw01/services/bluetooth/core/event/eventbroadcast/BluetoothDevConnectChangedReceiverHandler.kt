/*
 * Turns ACL link broadcasts into BluetoothConnectEvent packages with event ID 104. Connected
 * becomes TYPE_SUCCESS and disconnected becomes TYPE_FAIL, each carrying the device from the
 * intent. The package is sent through EventManager and then handed to the optional callback.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import com.dalsaria.aw01.base.event.EventManager
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothConnectEvent

class BluetoothDevConnectChangedReceiverHandler : BaseReceiverHandler {


  constructor() : super()

  constructor(callback: OnReceiverCallback?) : this() {
    this.callback = callback
  }

  override fun getScheme(): String? {
    return null
  }

  override fun getActions(): List<String> {
    return listOf(BluetoothDevice.ACTION_ACL_DISCONNECTED, BluetoothDevice.ACTION_ACL_CONNECTED)
  }

  override fun handlerReceiver(context: Context?, intent: Intent?): Boolean {
    when (intent?.action) {
      // A disconnect uses the same TYPE_FAIL value as a failed connect, so listeners see both as
      // TYPE_FAIL.
      BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
        // The device extra may be null, and the event's id() then returns null.
        val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        val eventPackage = EventPackage()
        eventPackage.eventID = 104
        eventPackage.eventData = BluetoothConnectEvent(BluetoothConnectEvent.TYPE_FAIL, device)
        EventManager.sendEvent(eventPackage)
        _callback(eventPackage)
        return true
      }
      BluetoothDevice.ACTION_ACL_CONNECTED -> {
        val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        val eventPackage = EventPackage()
        eventPackage.eventID = 104
        eventPackage.eventData = BluetoothConnectEvent(BluetoothConnectEvent.TYPE_SUCCESS, device)
        EventManager.sendEvent(eventPackage)
        _callback(eventPackage)
        return true
      }
    }
    // Any other action, or a null intent, is left unhandled.
    return false
  }
}
