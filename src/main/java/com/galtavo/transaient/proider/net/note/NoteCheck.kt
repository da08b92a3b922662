/*
 * Wraps the given note ids in a JSON object under "ids" and posts it to the note-check service,
 * returning its list of check results.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.NoteCheckBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.noteCheck(ids: List<String?>?): BaseResponse<List<NoteCheckBean>> {
    val arrayElements = JsonObject()
    arrayElements.add("ids", Gson().toJsonTree(ids))
    return generalService.noteCheck(arrayElements.toString().toJsonRequestBody())
}
