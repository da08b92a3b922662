/*
 * Puts the earphone and charging-case models and firmware version codes into one JSON body,
 * converts it with HashCombiner.toRequestBody, and sends it to generalService.updateOtaInfo.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

/**
 * Description:设备是否需要更新
 */

suspend fun GeneralInteractor.updateOtaInfo(
    earphoneModel: String?,//耳机的型号
    earphonesCaseModel: String?,//充电仓的型号
    earphonesVersionCode: Int?,//耳机当前固件版本
    earphonesCaseVersionCode: Int?//充电仓当前固件版本
) = generalService.updateOtaInfo(
    HashCombiner.toRequestBody(
        JsonObject().apply {
            // The key is earphonesModel even though the parameter is earphoneModel, and only the
            // key reaches the request.
            addProperty("earphonesModel", earphoneModel)
            addProperty("earphonesCaseModel", earphonesCaseModel)
            addProperty("earphonesVersionCode", earphonesVersionCode)
            // Gson stores a null argument as JSON null, so all four keys are always present in the
            // body.
            addProperty("earphonesCaseVersionCode", earphonesCaseVersionCode)
        },
        "toString(...)"
    )
)
