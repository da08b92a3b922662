/*
 * Suspends on generalService.macCheck, passing no request data, and returns the device-invitation
 * response it produces untouched.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.devices.DeviceInvitationBean
import com.galtavo.transaient.proider.entity.BaseResponse

/**
 * device check
 */
suspend fun GeneralInteractor.macCheck2(
    ): BaseResponse<DeviceInvitationBean> {
    return generalService.macCheck()
}
