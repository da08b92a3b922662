/*
 * Posts a new note record to generalService.saveNote5 as a UTF-8 JSON body and returns the
 * server's response; each argument is passed through as given, with no checks or conversion.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.transaient.proider.entity.BaseResponse
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun NoteInteractorImpl.saveElneZo(
    localId: String,
    audioUrl: String,
    size: String,
    longTime: String,
    createTime: String,
    colorTemplateTag: String
): BaseResponse<String> {
    val json = JsonObject().apply {
        addProperty("contentUuid", localId)
        addProperty("audioUrl", audioUrl)
        addProperty("size", size)
        addProperty("longTime", longTime)
        // The createTime argument goes out under the key genTime.
        addProperty("genTime", createTime)
        addProperty("colorTemplateTag", colorTemplateTag)
        // toTodo is always sent as the number 1, whatever the caller passes.
        addProperty("toTodo", 1)
    }
    val body = json.toString().toRequestBody("application/json;charset=utf-8".toMediaType())
    return generalService.saveNote5(body)
}
