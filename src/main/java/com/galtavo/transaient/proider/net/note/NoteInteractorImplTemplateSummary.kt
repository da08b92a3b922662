/*
 * Requests a template summary from generalService.templateSummary, passing the JSON body and a
 * fixed "120" string argument, and returns the String response.
 */
package com.galtavo.transaient.proider.net.note

import android.text.TextUtils
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

 suspend fun NoteInteractorImpl.templateSummary(
    tempId: String,
    noteId: String,
    reGenerate: Boolean
): BaseResponse<String> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("tempId", tempId)
    // An empty noteId leaves its key out of the body, while tempId and reGenerate are always sent.
    if (!TextUtils.isEmpty(noteId)) {
        jsonObject.addProperty("noteId", noteId)
    }
    jsonObject.addProperty("reGenerate", reGenerate)
    return generalService.templateSummary(
        HashCombiner.createJsonBody(jsonObject, "toString(...)"),
        "120"
    )
}
