/*
 * Sends one image id under the key "imageId" to generalService.delElneZoImage and returns its
 * response unchanged.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.deleteElneZoImage(id: String):BaseResponse<String>{
  val body =  JsonObject().apply {
    this.addProperty("imageId",id)
  }
  return generalService.delElneZoImage(HashCombiner.jsonRequestBody(body, "toString(...)"))
}
