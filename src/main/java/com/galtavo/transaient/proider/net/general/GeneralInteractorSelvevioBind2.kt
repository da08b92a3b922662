/*
 * Converts the caller-built JsonObject, with no fields added here, into a request body via
 * HashCombiner and suspends on generalService.selvevioBind for a String response.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

/**
 * 绑定魔力 Agent
 */
suspend fun GeneralInteractor.selvevioBind2(
    json: JsonObject,
): BaseResponse<String> {
    val requestBody = HashCombiner.toRequestBody(json, "toString(...)")
    return generalService.selvevioBind(requestBody)
}
