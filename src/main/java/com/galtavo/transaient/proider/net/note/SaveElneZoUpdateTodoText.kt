package com.galtavo.transaient.proider.net.note

import com.galtavo.transaient.proider.entity.BaseResponse
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun NoteInteractorImpl.saveElneZoUpdateTodoText(id: String, content: String?): BaseResponse<String> {
    val json = JsonObject().apply {
        addProperty("id", id)
        addProperty("todoText", content ?: "")
    }
    val body = json.toString().toRequestBody("application/json;charset=utf-8".toMediaType())
    return generalService.saveElneZoUpdateTodoText(body)
}
