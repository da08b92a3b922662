/*
 * Posts an image URL and the id of its note to generalService.saveElneZoImage and returns the
 * response typed with ElneZoImageBean.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun NoteInteractorImpl.saveElneZoImage(ossUrl: String, id: String): BaseResponse<ElneZoImageBean> {
    val json = JsonObject().apply {
        // The ossUrl argument is sent under the key imageUrl.
        addProperty("imageUrl", ossUrl)
        addProperty("noteId",id)
    }
    val body = json.toString().toRequestBody("application/json;charset=utf-8".toMediaType())
    return generalService.saveElneZoImage(body)
}
