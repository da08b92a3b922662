/*
 * Factory annotated as the ServiceProvider for IDeviceManager; each call builds a new
 * IDeviceManagerImpl.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.therouter.inject.ServiceProvider

@ServiceProvider(returnType = IDeviceManager::class)
fun createIDeviceManagerImpl(): IDeviceManager {
    return IDeviceManagerImpl()
}
