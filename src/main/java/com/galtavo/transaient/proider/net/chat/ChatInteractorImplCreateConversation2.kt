/*
 * Creates a conversation from a JSON body that holds the type plus whichever optional fields are
 * present. The body is logged and then posted through the general service.
 */
package com.galtavo.transaient.proider.net.chat

import android.text.TextUtils
import com.galtavo.entity.chat.ChatConversationBean
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonArray
import com.google.gson.JsonObject

suspend fun ChatInteractorImpl.createConversation(
    conversationType: Int,
    fileName: String?,
    conversationSubType: String?,
    dataId: List<String>
): BaseResponse<ChatConversationBean> {
    val jsonObject1 = JsonObject()
    // The type is sent as a string, so 3 becomes "3".
    jsonObject1.addProperty("conversationType", conversationType.toString())
    // Null and empty file names are both left out. That check makes the non-null assertion on the
    // next line hold, and the same applies to the subtype below.
    if (!TextUtils.isEmpty(fileName)) {
        jsonObject1.addProperty("fileName", fileName!!)
    }
    if (!TextUtils.isEmpty(conversationSubType)) {
        jsonObject1.addProperty("conversationSubType", conversationSubType!!)
    }
    // When the list is empty, the dataId key is omitted rather than sent as an empty array.
    if (dataId.isNotEmpty()) {
        val jsonarray1 = JsonArray()
        for (id in dataId) {
            jsonarray1.add(id)
        }
        jsonObject1.add("dataId", jsonarray1)
    }
    Log.e("createConversation", jsonObject1.toString())
    val reqBody = HashCombiner.createJsonBody(jsonObject1, "toString(...)")
    return generalService.createConversation(reqBody)
}
