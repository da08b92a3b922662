/*
 * Suspends on generalService.macActivation with no arguments and hands back its Boolean-typed
 * BaseResponse.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.transaient.proider.entity.BaseResponse

/**
 * device activation
 */
suspend fun GeneralInteractor.macActivation2(
    ): BaseResponse<Boolean> {
    return generalService.macActivation()
}
