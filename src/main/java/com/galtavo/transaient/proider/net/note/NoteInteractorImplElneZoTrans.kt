/*
 * Sends a note id and a target language code to generalService.elneZoTrans and returns its
 * response.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.NoteInfoNetBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.elneZoTrans(
  id: String ,
  targetLangCode: String
): BaseResponse<NoteInfoNetBean> {
  val body =  JsonObject().apply {
    this.addProperty("id",id)
    // An empty code matches the body elneZoTodo builds, but goes to a different service method.
    this.addProperty("targetLangCode",targetLangCode)
  }
  return generalService.elneZoTrans(HashCombiner.jsonRequestBody(body, "toString(...)"))
}
