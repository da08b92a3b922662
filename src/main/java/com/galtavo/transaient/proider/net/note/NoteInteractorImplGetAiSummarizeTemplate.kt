/*
 * Requests the AI summarize templates from generalService, sending an empty JSON object as the
 * body, and returns the list response.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.getAiSummarizeTemplate():BaseResponse<List<AiSummarizeTemplateData>>{
  val body =  JsonObject()
  return generalService.getAiSummarizeTemplate(HashCombiner.jsonRequestBody(body, "toString(...)"))
}
