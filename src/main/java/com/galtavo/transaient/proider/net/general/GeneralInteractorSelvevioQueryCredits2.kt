/*
 * Suspends on generalService.selvevioQueryCredits without request data and returns the credits
 * response to the caller as delivered.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.chat.SelvevioCreditsData
import com.galtavo.transaient.proider.entity.BaseResponse

/**
 * 查询积分/点数
 */
suspend fun GeneralInteractor.selvevioQueryCredits2(
): BaseResponse<SelvevioCreditsData> {
    return generalService.selvevioQueryCredits()
}
