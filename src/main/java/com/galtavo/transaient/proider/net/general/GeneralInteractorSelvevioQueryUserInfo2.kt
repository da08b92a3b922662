/*
 * Suspends on generalService.selvevioQueryUserInfo, sending nothing, and returns the user-info
 * response exactly as the service delivers it.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.chat.SelvevioUserInfoData
import com.galtavo.transaient.proider.entity.BaseResponse

/**
 * 查询用户信息
 */
suspend fun GeneralInteractor.selvevioQueryUserInfo2(
): BaseResponse<SelvevioUserInfoData> {
    return generalService.selvevioQueryUserInfo()
}
