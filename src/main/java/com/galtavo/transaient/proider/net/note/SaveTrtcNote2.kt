/*
 * Builds the save request for a note under a scene type chosen by the caller and sends it with
 * saveNote6. The sceneType given to the constructor, not the note's own scene, supplies sceneCode.
 * Every item goes into "contents" with its role, languages, audio keys and both texts. After the
 * loop, the first item's source and target languages are copied to the note level as well.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteSaveBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal class SaveTrtcNote2(
    private val note: NoteInfo,
    private val sceneType: SceneType
) {

    suspend operator fun invoke(
        impl: NoteInteractorImpl
    ): BaseResponse<NoteSaveBean> {
        val contentJson = JsonObject()
        // A null or empty noteNetId omits the id field rather than sending an empty one.
        if (!note.noteNetId.isNullOrEmpty()) {
            contentJson.addProperty("id", note.noteNetId)
        }
        contentJson.addProperty("sceneCode", sceneType.code)
        contentJson.addProperty("title", note.noteName)
        // A null or unparseable longTime counts as 0. Integer division drops the remainder, so
        // 59999 ms is sent as 59 seconds.
        val longTime = note.longTime?.toLongOrNull() ?: 0L
        contentJson.addProperty("longTime", longTime / 1000)
        contentJson.addProperty("timestamp", note.createTimeMillis / 1000)
        contentJson.addProperty("genTime", note.createTimeMillis / 1000)
        contentJson.addProperty("contentUuid", note.noteId)
        contentJson.addProperty("contentType", "1")
        contentJson.addProperty("size", note.size)

        val contentsArray = JsonArray()
        // Items are sent in list order without filtering, and any null field is written as JSON
        // null by addProperty.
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
        // The list is indexed with [0] directly, so the note must hold at least one item. With an
        // empty list this line throws after the loop has run, and no request is sent.
        note.noteInfoItemDetails[0].let {
            contentJson.addProperty("targetLangCode", it.targetLanguage?.langCode)
            contentJson.addProperty("targetLangCn", it.targetLanguage?.langCn)
            contentJson.addProperty("langCode", it.sourceLanguage?.langCode)
            contentJson.addProperty("langCn", it.sourceLanguage?.langCn)
        }
        contentJson.add("contents", contentsArray)

        val saveJson = JsonObject()
        saveJson.add("content", contentJson)
        saveJson.addProperty("contentVersion", note.versionCode)

        return impl.generalService.saveNote6(HashCombiner.jsonRequestBody(saveJson, "toString(...)"))
    }
}
