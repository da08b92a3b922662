/*
 * Deletes several conversations in one request by packing their ids into a JSON array under
 * conversationIdList.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonArray
import com.google.gson.JsonObject

suspend fun ChatInteractorImpl.batchDelete(page: List<String>): BaseResponse<Boolean> {
    val jsonObject1 = JsonObject()
    val jsonarray1 = JsonArray()
    // The parameter named page holds conversation ids, which are added in their input order. An
    // empty list still sends an empty array.
    for (conversationId in page) {
        jsonarray1.add(conversationId)
    }
    jsonObject1.add("conversationIdList", jsonarray1)
    val reqBody = HashCombiner.createJsonBody(jsonObject1, "toString(...)")
    return generalService.batchDelete(reqBody)
}
