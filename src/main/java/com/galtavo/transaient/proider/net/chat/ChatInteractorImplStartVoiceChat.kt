/*
 * Asks the server to start a real-time voice chat by posting AppId, RoomId and TaskId as a JSON
 * body built by HashCombiner.createJsonBody, and returns the service's BaseResponse.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.MivoViaStartScene
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

/**
 *
 *
 *开启实时语音对话
 *
 * appId : appid taskId: 任务id
 *
 * return MivoViaStartScene
 *
 * */

internal suspend fun ChatInteractorImpl.startVoiceChat(
    appId: String, roomId: String, taskId: String
): BaseResponse<MivoViaStartScene> {
    // The same three keys are sent by stopVoiceChat and, with Command added, by updateVoiceChat.
    val jsonObject = JsonObject()
    jsonObject.addProperty("AppId", appId)
    jsonObject.addProperty("RoomId", roomId)
    jsonObject.addProperty("TaskId", taskId)

    val requestBody = HashCombiner.createJsonBody(jsonObject, "toString(...)")
    // MivoViaStartScene is also what stopVoiceChat returns.
    return generalService.startVoiceChat(requestBody)
}
