/*
 * Reads and writes the left-right adaptive channel setting through ChannelAdapterService. Both
 * methods first ask GeneralService whether a headset is connected, and if none is, they call
 * createNoDeviceError with the method's name.
 */
package com.zenderex.atmosphere.headset.land.impl

import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.createNoDeviceError
import com.zenderex.atmosphere.headset.land.contract.IChannelAdapterModule
import com.zenderex.atmosphere.headset.server.ChannelAdapterService
import com.zenderex.atmosphere.headset.server.GeneralService

class ChannelAdapterModuleImpl(private val generalService: GeneralService, private val channelAdapterService: ChannelAdapterService) :
    IChannelAdapterModule {

    /**
     * The no-argument constructor pulls both services from HeadsetServices.
     */
    constructor() : this(HeadsetServices.general, HeadsetServices.channelAdapter)
    override suspend fun getLeftRightAdaptive(): Boolean {
        // The service call after this block runs only if createNoDeviceError returns instead of
        // throwing.
        if (!generalService.hasHeadsetConnect()){
            createNoDeviceError("getLeftRightAdaptive")
        }
        return channelAdapterService.isChannelAdapterOpen()
    }

    override suspend fun saveLeftRightAdaptive(selected: Boolean):Boolean{
        if (!generalService.hasHeadsetConnect()){
            createNoDeviceError("saveLeftRightAdaptive")
        }
        // selected goes to the service as a Boolean, unlike the cervical module, which maps its
        // flag to a number.
        return channelAdapterService.setChannelAdapterOpen(selected)
    }
}
