/*
 * Suspends on generalService.selvevioUnbind and returns its String response.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.toJsonRequestBody

/**
 * 解绑魔力 Agent
 */
suspend fun GeneralInteractor.selvevioUnbind2(
): BaseResponse<String> {
    // selvevioUnbind requires a body, so an empty JSON object is sent.
    val requestBody = "{}".toJsonRequestBody()
    return generalService.selvevioUnbind(requestBody)
}
