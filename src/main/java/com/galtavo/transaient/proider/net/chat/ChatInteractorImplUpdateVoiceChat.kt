/*
 * Sends a command to a running voice chat, identified by AppId, RoomId and TaskId, as a JSON body
 * built by HashCombiner.createJsonBody, and returns the configuration response.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.MivoViaConfigurationBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

/**
 *
 * 动态更新在线配置
 *
 * appId : appid taskId: 任务id
 *
 * return MivoViaConfigurationBean
 *
 * */
internal suspend fun ChatInteractorImpl.updateVoiceChat(
    appId: String,
    roomId: String,
    taskId: String,
    command: String,
): BaseResponse<MivoViaConfigurationBean> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("AppId", appId)
    jsonObject.addProperty("RoomId", roomId)
    jsonObject.addProperty("TaskId", taskId)
    // command is sent as a plain string property, not as nested JSON, even if it holds JSON text.
    jsonObject.addProperty("Command", command)

    val requestBody = HashCombiner.createJsonBody(jsonObject, "toString(...)")
    return generalService.updateVoiceChat(requestBody)
}
