/*
 * Sends a size value to generalService.spaceSize in a one-field JSON body and returns its
 * NoteSpaceSizeBean response.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.NoteSpaceSizeBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

 suspend fun NoteInteractorImpl.spaceSize(size: Long): BaseResponse<NoteSpaceSizeBean> {
    val jsonObject = JsonObject()
    // The Long goes out as a JSON number, unchanged.
    jsonObject.addProperty("size", size)
    return generalService.spaceSize(HashCombiner.createJsonBody(jsonObject, "toString(...)"))
}
