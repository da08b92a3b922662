/*
 * Suspends while generalService fetches the global configuration, returning its BaseResponse as
 * received.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.general.GlobalBean
import com.galtavo.transaient.proider.entity.BaseResponse

/**
 * 请求global配置
 */
suspend fun GeneralInteractor.global2(
    ): BaseResponse<GlobalBean> {
    return generalService.global()
}
