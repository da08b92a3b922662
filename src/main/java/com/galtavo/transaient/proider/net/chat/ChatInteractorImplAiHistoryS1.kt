/*
 * Requests one page of AI history by sending the caller's page index and a fixed page size as a
 * JSON request body.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.AiHistoryListBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun ChatInteractorImpl.aiHistory(page: Int): BaseResponse<AiHistoryListBean> {
    val jsonObject = JsonObject()
    // Page size is fixed at 30, and callers cannot change it.
    jsonObject.addProperty("pageSize", 30)
    jsonObject.addProperty("pageIndex", page)
    val reqBody = HashCombiner.createJsonBody(jsonObject, "toString(...)")
    return generalService.aiHistory(reqBody)
}
