/*
 * Turns discovery broadcasts into BluetoothDiscoveryEvent packages with event ID 98. Discovery
 * started and finished become TYPE_START and TYPE_FINISH with no device. Each found device becomes
 * TYPE_DEV_FOUND carrying that device. Every package is sent through EventManager and then given
 * to the optional callback.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import com.dalsaria.aw01.base.event.EventManager
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothDiscoveryEvent

class BluetoothDevDiscoveryReceiverHandler : BaseReceiverHandler {


  constructor() : super()

  constructor(callback: OnReceiverCallback?) : this() {
    this.callback = callback
  }

  override fun getScheme(): String? {
    return null
  }

  /**
   * Start and finish come from BluetoothAdapter and found comes from BluetoothDevice, and all
   * three are handled below.
   */
  override fun getActions(): List<String> {
    return listOf(BluetoothDevice.ACTION_FOUND, BluetoothAdapter.ACTION_DISCOVERY_STARTED, BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
  }

  override fun handlerReceiver(context: Context?, intent: Intent?): Boolean {
    when (intent?.action) {
      BluetoothDevice.ACTION_FOUND -> {
        val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        val eventPackage = EventPackage()
        eventPackage.eventID = 98
        // Built with the type-only constructor and then given the device, which gives the same
        // result as the two-argument constructor.
        eventPackage.eventData = BluetoothDiscoveryEvent(BluetoothDiscoveryEvent.TYPE_DEV_FOUND).apply {
          this.device = device
        }
        EventManager.sendEvent(eventPackage)
        _callback(eventPackage)
        return true
      }
      // No device applies here, so the event's device stays null.
      BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
        val eventPackage = EventPackage()
        eventPackage.eventID = 98
        eventPackage.eventData = BluetoothDiscoveryEvent(BluetoothDiscoveryEvent.TYPE_START)
        EventManager.sendEvent(eventPackage)
        _callback(eventPackage)
        return true
      }
      BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
        val eventPackage = EventPackage()
        eventPackage.eventID = 98
        eventPackage.eventData = BluetoothDiscoveryEvent(BluetoothDiscoveryEvent.TYPE_FINISH)
        EventManager.sendEvent(eventPackage)
        _callback(eventPackage)
        return true
      }
    }
    // Unlisted actions and a null intent return false.
    return false
  }
}
