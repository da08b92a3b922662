/*
 * Works like delElneZo but takes pairs, and sends only each pair's second value as an id to
 * generalService.delNote.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonArray
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.delNote(values: List<Pair<*, *>>): BaseResponse<String> {
  val jsonParams = JsonObject()
  val iJsonArray = JsonArray()
  values.forEach {
    // The cast throws if any second value is null or not a String, so no request is sent.
    val noteId =  it.second as String
    iJsonArray.add(noteId)
  }
  jsonParams.add("ids", iJsonArray)
  return  generalService.delNote( HashCombiner.jsonRequestBody(jsonParams, "toString(...)"))
}
