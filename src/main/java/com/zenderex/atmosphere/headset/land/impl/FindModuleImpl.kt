/*
 * Drives the find-headphones feature through FindHeadphonesService. Every method first checks the
 * connection on GeneralService and calls createNoDeviceError with its own name when no headset is
 * connected. After that check, closing and setting pass the left and right flags to the service in
 * the same order. Reading the state wraps the service's raw result in a view model.
 */
package com.zenderex.atmosphere.headset.land.impl

import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm
import com.zenderex.atmosphere.headset.createNoDeviceError
import com.zenderex.atmosphere.headset.land.contract.IFindModule
import com.zenderex.atmosphere.headset.server.FindHeadphonesService
import com.zenderex.atmosphere.headset.server.GeneralService

class FindModuleImpl(private val generalService: GeneralService, private val findHeadphonesService: FindHeadphonesService) :
    IFindModule {

    /**
     * The no-argument constructor pulls both services from HeadsetServices.
     */
    constructor() : this(HeadsetServices.general, HeadsetServices.findHeadphones)
    override suspend fun closeFindHeadphones(left: Boolean, right: Boolean): Boolean {
        // The service call after this block runs only if createNoDeviceError returns instead of
        // throwing.
        if (!generalService.hasHeadsetConnect()){
            createNoDeviceError("closeFindHeadphones")
        }
        return findHeadphonesService.closeFindHeadphones(left,right)
    }

    override suspend fun getFindHeadphones():EarphoneFindStatePackInfoVm {
        if (!generalService.hasHeadsetConnect()){
            createNoDeviceError("getFindHeadphones")
        }
        // The service returns its own state object, which is wrapped here because the contract
        // requires an EarphoneFindStatePackInfoVm.
        val info = findHeadphonesService.getFindEarphone()
        return EarphoneFindStatePackInfoVm(info)
    }

    override suspend fun setFindHeadphones(left: Boolean, right: Boolean): Boolean {
        if (!generalService.hasHeadsetConnect()){
            createNoDeviceError("setFindHeadphones")
        }
        // Maps onto setFindEarphone, a different method name from the contract's; the flags keep
        // their left-then-right order.
        return findHeadphonesService.setFindEarphone(left, right)
    }
}
