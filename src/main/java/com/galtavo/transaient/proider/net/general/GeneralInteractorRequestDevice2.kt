/*
 * Builds a JSON body from name and model and sends it to generalService.device, suspending until
 * the device response returns.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.general.BleIconDeviceBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

/**
 * get device 协程版本
 */
suspend fun GeneralInteractor.requestDevice2(
    name: String,
    model: String,
): BaseResponse<BleIconDeviceBean> {
    val json = JsonObject()
    json.addProperty("name", name)
    val ext = JsonObject()
    ext.addProperty("model",model)
    // ext is added as a string, so model arrives double-encoded, e.g. "{\"model\":\"X1\"}".
    json.addProperty("ext",ext.toString())
    return generalService.device(
        HashCombiner.toRequestBody(json, "toString(...)")
    )
}
