/*
 * Renames a note by posting its numeric id and new title as JSON to the name-update service.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.NoteSaveBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.toJsonRequestBody
import com.google.gson.JsonObject
import okhttp3.RequestBody

suspend fun NoteInteractorImpl.noteName(noteId: String , name: String): BaseResponse<NoteSaveBean> {
    val arrayElements = JsonObject()
    // A non-numeric id makes toLong throw; "42" goes out as the number 42.
    arrayElements.addProperty("id", noteId.toLong())
    arrayElements.addProperty("title", name)
    val body: RequestBody = arrayElements.toString().toJsonRequestBody()
    return generalService.updateNotateName(body)
}
