/*
 * Wraps the room id in a JSON object, turns it into a request body with HashCombiner, and returns
 * the general service's access token response for that room.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.MivoViaConfigurationBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun ChatInteractorImpl.accessToken(roomId: String): BaseResponse<MivoViaConfigurationBean> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("roomId", roomId)
    val requestBody = HashCombiner.createJsonBody(jsonObject, "toString(...)")
    return generalService.accessToken(requestBody)
}
