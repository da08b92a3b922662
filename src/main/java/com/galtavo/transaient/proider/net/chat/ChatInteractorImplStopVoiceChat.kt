/*
 * Asks the server to stop a real-time voice chat, posting the same AppId, RoomId and TaskId JSON
 * as startVoiceChat through HashCombiner.createJsonBody and returning the service's BaseResponse.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.MivoViaStartScene
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

/**
 *
 * 关闭实时语音对话
 *
 * appId : appid taskId: 任务id
 *
 * return MivoViaStartScene
 *
 * */
internal suspend fun ChatInteractorImpl.stopVoiceChat(
    appId: String, roomId: String, taskId: String
): BaseResponse<MivoViaStartScene> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("AppId", appId)
    jsonObject.addProperty("RoomId", roomId)
    jsonObject.addProperty("TaskId", taskId)

    val requestBody = HashCombiner.createJsonBody(jsonObject, "toString(...)")
    // Only this service call differs from startVoiceChat.
    return generalService.stopVoiceChat(requestBody)
}
