/*
 * Reports a usage event for a right: the event type, the scene's code, an optional request id, a
 * count and a report frequency go into one flat JSON object posted to rightsUse, whose Boolean
 * result is returned.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.toJsonRequestBody
import com.google.gson.JsonObject
import okhttp3.RequestBody

suspend fun NoteInteractorImpl.rightsUser(type: String , source: SceneType , requestId: String?, num: Int , reportFrequency: Long): BaseResponse<Boolean> {
    val arrayElements = JsonObject()
    arrayElements.addProperty("eventType", type)
    arrayElements.addProperty("scene", source.code)
    arrayElements.addProperty("requestId", requestId)
    arrayElements.addProperty("num", num)
    arrayElements.addProperty("reportFrequency", reportFrequency)
    val body: RequestBody = arrayElements.toString().toJsonRequestBody()
    return generalService.rightsUse(body)
}
