/*
 * Builds a JSON body with the given ids under "ids" and sends it through generalService.delNote,
 * returning that response.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonArray
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.delElneZo(ids: List<String>): BaseResponse<String> {
  val jsonParams = JsonObject()
  val iJsonArray = JsonArray()
  // Order is kept, and an empty list still sends an empty array.
  ids.forEach {
    iJsonArray.add(it)
  }
  jsonParams.add("ids", iJsonArray)
  return  generalService.delNote( HashCombiner.jsonRequestBody(jsonParams, "toString(...)"))
}
