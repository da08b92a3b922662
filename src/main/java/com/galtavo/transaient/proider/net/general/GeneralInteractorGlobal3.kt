/*
 * Same global configuration request as global2; suspends and returns generalService's response
 * directly.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.general.GlobalBean
import com.galtavo.transaient.proider.entity.BaseResponse

/**
 * 请求global配置
 */
suspend fun GeneralInteractor.global3(
    ): BaseResponse<GlobalBean> {
    return generalService.global()
}
