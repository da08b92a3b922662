/*
 * Submits a note through generalService.submitNote with a five-field JSON body and returns the
 * AucSubmitBean response unchanged.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.AucSubmitBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

 suspend fun NoteInteractorImpl.submitNote(
    wsAppKey: String,
    wsId: String,
    noteNetId: String,
    noteId: String,
    createTime: String
): BaseResponse<AucSubmitBean> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("wsAppKey", wsAppKey)
    jsonObject.addProperty("wsId", wsId)
    // Two parameters are renamed in the body: noteNetId goes out as id and noteId as contentUuid,
    // while createTime is sent as genTime.
    jsonObject.addProperty("id", noteNetId)
    jsonObject.addProperty("contentUuid", noteId)
    jsonObject.addProperty("genTime", createTime)
    return generalService.submitNote(HashCombiner.createJsonBody(jsonObject, "toString(...)"))
}
