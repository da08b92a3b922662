/*
 * Declares a callback that receives a device's address when that device disconnects.
 */
package com.galtavo.transaient.ui.test

public interface AudioDeviceManagerDelegate {
     fun onDeviceDisconnected(address:String)
}
