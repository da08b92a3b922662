/*
 * Calls the device manager's closeFindHeadphones with true for both arguments and ignores its
 * result.
 */
package app.device.ui

import com.zenderex.atmosphere.headset.IDeviceManager

suspend fun closeBothEarphonesContinuation(){
    val iDeviceManager = IDeviceManager.get()
    iDeviceManager.closeFindHeadphones(true,true)
}
