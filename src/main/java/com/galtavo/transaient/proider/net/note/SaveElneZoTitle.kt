/*
 * Builds a partial update keyed by id and sends it through generalService.saveElneZo, so only the
 * fields the caller provides end up in the body.
 */
package com.galtavo.transaient.proider.net.note

import android.text.TextUtils
import com.galtavo.transaient.proider.entity.BaseResponse
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun NoteInteractorImpl.saveElneZoTitle(id: String, name: String?, content: String?): BaseResponse<String> {
    val json = JsonObject().apply {
        addProperty("id", id)
        // TextUtils.isEmpty is true for both null and "", so a missing or empty title or content
        // leaves its key out entirely.
        if (!TextUtils.isEmpty(name)) {
            addProperty("title", name)
        }
        if (!TextUtils.isEmpty(content)) {
            addProperty("content", content)
        }
    }
    val body = json.toString().toRequestBody("application/json;charset=utf-8".toMediaType())
    return generalService.saveElneZo(body)
}
