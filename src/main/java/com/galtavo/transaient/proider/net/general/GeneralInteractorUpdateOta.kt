/*
 * Builds a three-field JSON object from the device type, version code and model, passes it through
 * HashCombiner.toRequestBody, and returns the BaseResponse of UpdateBean from
 * generalService.updateOta.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.general.UpdateBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

/**
 * Description: 检测软件是否进行更新
 */

/**
 * @param deviceType 设备类型
 * @param deviceVersionCode 当前固件版本
 */

suspend fun GeneralInteractor.updateOta(
    deviceType: String,
    deviceVersionCode: String,
    model: String
): BaseResponse<UpdateBean> {
    // The JSON keys are fixed strings that match the parameter names.
    val otaInfo = JsonObject().apply {
        addProperty("deviceType", deviceType)
        addProperty("deviceVersionCode", deviceVersionCode)
        addProperty("model", model)
    }
    // The same text argument goes to toRequestBody here as in the other request builders.
    return generalService.updateOta(HashCombiner.toRequestBody(otaInfo, "toString(...)"))
}
