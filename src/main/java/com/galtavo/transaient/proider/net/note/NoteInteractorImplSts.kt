/*
 * Requests an StsBean from generalService.sts, with only the given type string in the JSON body.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.StsBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

 suspend fun NoteInteractorImpl.sts(type: String): BaseResponse<StsBean> {
    val jsonObject = JsonObject()
    // The type is passed through without checks.
    jsonObject.addProperty("type", type)
    return generalService.sts(HashCombiner.createJsonBody(jsonObject, "toString(...)"))
}
