/*
 * Turns pairing-related system broadcasts into BluetoothBoundEvent packages with event ID 99. A
 * pairing request maps to TYPE_PAIRING_REQUEST. A bond-state change maps to TYPE_SUCCESS when
 * bonded and to TYPE_FAIL when the bond is none. Each package goes to EventManager first, and then
 * the same instance goes to the optional callback.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbroadcast

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import com.dalsaria.aw01.base.event.EventManager
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothBoundEvent

class BluetoothDevBoundReceiverHandler : BaseReceiverHandler {


  constructor() : super()

  constructor(callback: OnReceiverCallback?) : this() {
    this.callback = callback
  }

  override fun getScheme(): String? {
    return null
  }

  /**
   * handlerReceiver acts only on these two actions, and anything else falls through to false.
   */
  override fun getActions(): List<String> {
    return listOf(BluetoothDevice.ACTION_BOND_STATE_CHANGED, BluetoothDevice.ACTION_PAIRING_REQUEST)
  }

  override fun handlerReceiver(context: Context?, intent: Intent?): Boolean {
    when (intent?.action) {
      BluetoothDevice.ACTION_PAIRING_REQUEST -> {
        val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        val eventPackage = EventPackage()
        eventPackage.eventID = 99
        eventPackage.eventData = BluetoothBoundEvent(device, BluetoothBoundEvent.TYPE_PAIRING_REQUEST)
        EventManager.sendEvent(eventPackage)
        _callback(eventPackage)
        return true
      }
      BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
        val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        // A missing bond-state extra reads as BOND_NONE, so it is posted as TYPE_FAIL.
        // BOND_BONDING matches neither branch and posts nothing.
        when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)) {
        // 匹配失败
          BluetoothDevice.BOND_NONE -> {
            val eventPackage = EventPackage()
            eventPackage.eventID = 99
            eventPackage.eventData = BluetoothBoundEvent(device, BluetoothBoundEvent.TYPE_FAIL)
            EventManager.sendEvent(eventPackage)
            _callback(eventPackage)
          }
        // 已匹配
          BluetoothDevice.BOND_BONDED -> {
            val eventPackage = EventPackage()
            eventPackage.eventID = 99
            eventPackage.eventData = BluetoothBoundEvent(device, BluetoothBoundEvent.TYPE_SUCCESS)
            EventManager.sendEvent(eventPackage)
            _callback(eventPackage)
          }
        }
        // Returns true even when the state was bonding and nothing was posted.
        return true
      }
    }
    // Also reached for a null intent, since a null action matches no branch.
    return false
  }
}
