package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.NoteInfoNetBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.elneZoTodo(id: String): BaseResponse<NoteInfoNetBean> {
  val body =  JsonObject().apply {
    this.addProperty("id",id)
    // The key is always present, with an empty value. Unlike elneZoTrans, callers cannot
    // choose it.
    this.addProperty("targetLangCode","")
  }
  return generalService.elneZoTodo(HashCombiner.jsonRequestBody(body, "toString(...)"))
}
