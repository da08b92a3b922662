/*
 * Looks up download URLs for uploaded files by sending their ids as a sessionFileIds JSON array.
 * It returns the service's list of download URL beans.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.UploadFileDownUrlBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonArray
import com.google.gson.JsonObject

suspend fun ChatInteractorImpl.fileInfo(file: List<String>): BaseResponse<List<UploadFileDownUrlBean>> {
    val jsonObject1 = JsonObject()
    val jsonarray1 = JsonArray()
    // Ids keep their input order. An empty list still sends an empty array.
    for (fileId in file) {
        jsonarray1.add(fileId)
    }
    jsonObject1.add("sessionFileIds", jsonarray1)
    val reqBody = HashCombiner.createJsonBody(jsonObject1, "toString(...)")
    return generalService.fileInfo(reqBody)
}
