/*
 * Converts a locally stored NoteInfo into the nested JSON that generalService.saveNote4 takes and
 * uploads it. Note metadata and transcript segments go into a content object, which is wrapped
 * with the note's versionCode. createTimeMillis and longTime are divided by 1000, while segment
 * start and end times are multiplied by 1000.
 */
package com.galtavo.transaient.proider.net.note

import android.text.TextUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteSaveBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun NoteInteractorImpl.saveOfflineNote(note: NoteInfo): BaseResponse<NoteSaveBean> {
    val content = JsonObject().apply {
        // A note without a server id leaves the id key out.
        if (!TextUtils.isEmpty(note.noteNetId)) {
            addProperty("id", note.noteNetId) //笔记的id
        }
        addProperty("sceneCode", note.noteScene.code)
        // Language and audio come from the first detail item only; with no items, getOrNull(0)
        // yields null, so the language fields are null and audioUrl falls back to "".
        addProperty("langCode", note.getNoteInfoItemDetails().getOrNull(0)?.sourceLanguage?.langCode)
        addProperty("langCn", note.getNoteInfoItemDetails().getOrNull(0)?.sourceLanguage?.langCn)
        addProperty("title", note.noteName)
        addProperty("audioUrl", note.getNoteInfoItemDetails().getOrNull(0)?.audioDownKey ?: "")
        addProperty("timestamp", note.createTimeMillis / 1000) //java时间戳 ms 转为秒
        addProperty("contentType", "1")
        // A null or non-numeric longTime becomes 0; "90500" gives 90 after the integer division
        // below, with the remainder dropped.
        val longValue = note.longTime?.toLongOrNull() ?: 0L
        addProperty("longTime", longValue / 1000) //时长ms
        addProperty("genTime", note.createTimeMillis / 1000)   //ms 转为秒
        addProperty("contentUuid", note.noteId) //笔记的uuid
        addProperty("size", note.size)

        val jsonArray = JsonArray().apply {
            for (bean in note.noteInfoItemDetails) {
                // Items whose details are null or empty produce no segment.
                if (!TextUtils.isEmpty(bean.details)) {
                    add(JsonObject().apply {
                        addProperty("text", bean.details ?: "")
                        addProperty("startTime",bean.startTime * 1000L) //转写段开始时间 ms
                        addProperty("endTime",bean.endTime * 1000L)  //转写段结束时间 ms
                        addProperty("speaker",bean.speaker ?: "") //说话人
                    })
                }
            }
        }
        add("segments", jsonArray)
    }
    val json = JsonObject().apply {
        add("content", content)
        addProperty("contentVersion", note.versionCode)
    }

    val body = json.toString().toRequestBody("application/json;charset=utf-8".toMediaType())

    return generalService.saveNote4(body)
}
