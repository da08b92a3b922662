package common

import com.zenderex.atmosphere.headset.IDeviceManager

/** Whether the earbuds' case is connected, as the device manager reports it. */
fun isCabConnected(deviceManager: IDeviceManager): Boolean = deviceManager.isCabConnected()

/** Whether the earbuds are connected, as the device manager reports it. */
fun isEarphoneConnected(deviceManager: IDeviceManager): Boolean = deviceManager.isEarphoneConnected()
