/*
 * Queries a note's summary by sending its noteId to generalService.aiSummaryQuery and returns the
 * SummarizeBean response.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.SummarizeBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

 suspend fun NoteInteractorImpl.summaryQuery(noteId: String): BaseResponse<SummarizeBean> {
    val jsonObject = JsonObject()
    // The noteId is sent even when it is empty.
    jsonObject.addProperty("noteId", noteId)
    return generalService.aiSummaryQuery(HashCombiner.createJsonBody(jsonObject, "toString(...)"))
}
