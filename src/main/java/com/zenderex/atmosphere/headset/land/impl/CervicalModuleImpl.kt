/*
 * Reads and writes the neck fatigue reminder through CervicalService. Each call first asks
 * GeneralService whether a headset is connected, and if none is, it calls createNoDeviceError with
 * the method's name.
 */
package com.zenderex.atmosphere.headset.land.impl

import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.createNoDeviceError
import com.zenderex.atmosphere.headset.land.contract.ICervicalModule
import com.zenderex.atmosphere.headset.server.CervicalService
import com.zenderex.atmosphere.headset.server.GeneralService

class CervicalModuleImpl(
    private val generalService: GeneralService,
    private val cervicalService: CervicalService,
) : ICervicalModule {

    /**
     * The no-argument constructor pulls both services from HeadsetServices.
     */
    constructor() : this(HeadsetServices.general, HeadsetServices.cervical)

    override suspend fun getNeckFatigueReminder(): Boolean {
        // The service call after this block runs only if createNoDeviceError returns instead of
        // throwing.
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getNeckFatigueReminder")
        }
        return cervicalService.isCervicalOpen()
    }

    override suspend fun saveNeckFatigueReminder(selected: Boolean): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("saveNeckFatigueReminder")
        }
        // The flag is turned into a number for the service: true sends 10 and false sends 0. The
        // service's Boolean result is returned unchanged.
        return cervicalService.setCervicalOpen(if (selected) 10 else 0)
    }
}
