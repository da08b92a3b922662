/*
 * Sends the object key to generalService.down and returns whatever that call returns.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.down(objectKey: String, type:Int) =
 run {
   val jsonParams = JsonObject().apply {
     addProperty("key", objectKey)
     // Only type 1 adds "type", as the string "1"; any other value leaves the field out.
     if (type == 1) {
       addProperty("type", "1")
     }
   }
   generalService.down(HashCombiner.jsonRequestBody(jsonParams, "toString(...)"))
 }
