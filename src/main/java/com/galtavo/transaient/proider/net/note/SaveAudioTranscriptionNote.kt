/*
 * Serializes a transcribed audio note into the save request: note-level metadata and one entry per
 * non-empty transcript line are built into a content object, which is wrapped with the note's
 * version code and posted to saveNote. Language and audio key come from the first line item only.
 */
package com.galtavo.transaient.proider.net.note

import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteSaveBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.toJsonRequestBody
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.RequestBody

suspend fun NoteInteractorImpl.saveAudioTranscriptionNote(note: NoteInfo): BaseResponse<NoteSaveBean> {
    val audioNote = JsonObject()
    // The server id is added only when present, so a note without one is sent with no id field.
    if(!TextUtils.isEmpty(note.noteNetId)){
        audioNote.addProperty("id", note.noteNetId)
    }
    audioNote.addProperty("sceneCode", note.noteScene.code)
    // With no line items, langCode and langCn are null and audioUrl falls back to an empty string.
    audioNote.addProperty("langCode", note.noteInfoItemDetails.getOrNull(0)?.sourceLanguage?.langCode)
    audioNote.addProperty("langCn", note.noteInfoItemDetails.getOrNull(0)?.sourceLanguage?.langCn)
    audioNote.addProperty("title", note.noteName)
    audioNote.addProperty("audioUrl", note.noteInfoItemDetails.getOrNull(0)?.audioDownKey ?: "")
    // Milliseconds become whole seconds by integer division, so 90_500 becomes 90.
    audioNote.addProperty("timestamp", note.createTimeMillis / 1000)
    audioNote.addProperty("contentType", "1")
    // A null or non-numeric longTime is sent as 0.
    audioNote.addProperty("longTime", (note.longTime?.toLongOrNull() ?: 0L) / 1000)
    audioNote.addProperty("genTime", note.createTimeMillis / 1000)
    audioNote.addProperty("contentUuid", note.noteId)

    audioNote.addProperty("size", note.size)
    val jsonArray = JsonArray()
    for (noteInfoItemDetail in note.noteInfoItemDetails) {
        // Lines with empty details are dropped, including their translation.
        if (!TextUtils.isEmpty(noteInfoItemDetail.details)) {
            val content = JsonObject()
            // startTime is multiplied by 1000, so 3 is sent as 3000.
            content.addProperty("startTime", noteInfoItemDetail.startTime * 1000)
            content.addProperty("text", noteInfoItemDetail.details)
            content.addProperty("speaker", noteInfoItemDetail.speaker)
            content.addProperty("targetText", noteInfoItemDetail.translation)
            content.addProperty("targetLangCode", noteInfoItemDetail.targetLangCode)
           if (note.noteScene is SceneType.CallRecording) {
               // Role 2 is sent as uplink, every other role as downlink
               val type = if (noteInfoItemDetail.role == 2) {
                   "UL"
               } else {
                   "DL"
               }
               content.addProperty("audioDirection", type)
           }
            jsonArray.add(content)
        }
    }
    audioNote.add("contents", jsonArray)
    val arrayElements = JsonObject()
    arrayElements.add("content", audioNote)
    arrayElements.addProperty("contentVersion", note.versionCode)
    val body: RequestBody = arrayElements.toString().toJsonRequestBody()
    return generalService.saveNote(body)
}
