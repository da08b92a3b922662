/*
 * Suspends on generalService.selvevioAgentConfig with no parameters and returns the agent
 * configuration response unchanged to the caller.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.chat.SelvevioAgentConfigData
import com.galtavo.transaient.proider.entity.BaseResponse

/**
 * Agent 配置查询协程版本
 */
suspend fun GeneralInteractor.selvevioAgentConfig2(
): BaseResponse<SelvevioAgentConfigData> {
    return generalService.selvevioAgentConfig()
}
