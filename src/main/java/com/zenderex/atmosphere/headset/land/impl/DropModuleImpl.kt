/*
 * Reads and writes headset drop detection through DropService. Each call is gated by a connection
 * check on GeneralService, which calls createNoDeviceError with the method's name when no headset
 * is connected.
 */
package com.zenderex.atmosphere.headset.land.impl

import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.createNoDeviceError
import com.zenderex.atmosphere.headset.land.contract.IDropModule
import com.zenderex.atmosphere.headset.server.DropService
import com.zenderex.atmosphere.headset.server.GeneralService

class DropModuleImpl(private val generalService: GeneralService, private val dropService: DropService) :
    IDropModule {

    /**
     * The no-argument constructor pulls both services from HeadsetServices.
     */
    constructor() : this(HeadsetServices.general, HeadsetServices.drop)

    override suspend fun getHeadsetDropDetection():Boolean {
        // The service call after this block runs only if createNoDeviceError returns instead of
        // throwing.
        if (!generalService.hasHeadsetConnect()){
            createNoDeviceError("getHeadsetDropDetection")
        }
        return dropService.isDropOpen()
    }

    override suspend fun saveHeadsetDropDetection(selected: Boolean):Boolean {
        if (!generalService.hasHeadsetConnect()){
            createNoDeviceError("saveHeadsetDropDetection")
        }
        // The flag is passed through unchanged, and the service's result is returned as is.
        return dropService.setDropOpen(selected)
    }
}
