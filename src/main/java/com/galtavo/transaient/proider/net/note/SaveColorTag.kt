/*
 * Posts a note id and a color tag code as a JSON body to the color-tag service and returns its
 * String response.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.toJsonRequestBody
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.saveColorTag(id: String , code: String): BaseResponse<String> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("noteId", id);
    jsonObject.addProperty("colorTag", code);
    return generalService.saveColorTag(jsonObject.toString().toJsonRequestBody())
}
