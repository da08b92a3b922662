/*
 * Turns a phonetic translation NoteInfo into a Gson request body, sends it through the
 * generalService of the given NoteInteractorImpl and returns that call's response. The constructor
 * holds the note, and invoke reads it once. Note-level fields go into a "content" object, and each
 * item becomes one entry of its "contents" array. That object is then wrapped together with
 * contentVersion and passed to saveNote3.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteSaveBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal class SavePhoneticTranslationNote2(
    private val note: NoteInfo
) {

    suspend operator fun invoke(
        impl: NoteInteractorImpl
    ): BaseResponse<NoteSaveBean> {
        val contentJson = JsonObject()
        // A null or empty noteNetId leaves the id field out of the body entirely, rather than
        // sending an empty value.
        if (!note.noteNetId.isNullOrEmpty()) {
            contentJson.addProperty("id", note.noteNetId)
        }
        contentJson.addProperty("sceneCode", SceneType.PhoneticTranslation.code)
        contentJson.addProperty("title", note.noteName)
        // A null or non-numeric longTime becomes 0. Integer division then cuts milliseconds to
        // whole seconds, so "2500" is sent as 2.
        val longTime = note.longTime?.toLongOrNull() ?: 0L
        contentJson.addProperty("longTime", longTime / 1000)
        contentJson.addProperty("genTime", note.createTimeMillis / 1000)
        contentJson.addProperty("contentUuid", note.noteId)
        contentJson.addProperty("timestamp", note.createTimeMillis / 1000)
        contentJson.addProperty("contentType", "1")
        contentJson.addProperty("size", note.size)

        val contentsArray = JsonArray()
        // Every item is sent in list order with both source and target data. Fields that are null
        // are still written, because Gson's addProperty stores a null value as JSON null.
        for (item in note.noteInfoItemDetails) {
            val itemJson = JsonObject()
            itemJson.addProperty("role", item.role)
            itemJson.addProperty("langCode", item.sourceLanguage?.langCode)
            itemJson.addProperty("langCn", item.sourceLanguage?.langCn)
            itemJson.addProperty("audioUrl", item.audioDownKey)
            itemJson.addProperty("text", item.details)

            itemJson.addProperty("targetLangCode", item.targetLanguage?.langCode)
            itemJson.addProperty("targetLangCn", item.targetLanguage?.langCn)
            itemJson.addProperty("targetAudioUrl", item.targetAudioDownKey)
            itemJson.addProperty("targetText", item.translation)

            contentsArray.add(itemJson)
        }
        contentJson.add("contents", contentsArray)

        val saveJson = JsonObject()
        saveJson.add("content", contentJson)
        saveJson.addProperty("contentVersion", note.versionCode)

        return impl.generalService.saveNote3(HashCombiner.jsonRequestBody(saveJson, "toString(...)"))
    }
}
