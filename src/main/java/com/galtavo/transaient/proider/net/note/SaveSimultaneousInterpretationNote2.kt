/*
 * Builds the save request for a note whose sceneCode comes from the note's own scene, and sends it
 * with saveTscyNote. Languages and the audio key are read only from the first item and placed at
 * the note level. Each entry of "contents" carries just a time offset, the source and target text,
 * and, for WelnoVel notes, a direction. The body is wrapped with contentVersion the same way as
 * the other save requests, and the service response is returned unchanged.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteSaveBean
import com.galtavo.entity.note.NoteSegmentTimeUtils
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal class SaveSimultaneousInterpretationNote2(
    private val note: NoteInfo
) {

    suspend operator fun invoke(
        impl: NoteInteractorImpl
    ): BaseResponse<NoteSaveBean> {
        val contentJson = JsonObject()
        if (!note.noteNetId.isNullOrEmpty()) {
            contentJson.addProperty("id", note.noteNetId)
        }
        contentJson.addProperty("sceneCode", note.noteScene.code)
        contentJson.addProperty("title", note.noteName)

        // These reads go through getOrNull, so an empty item list does not throw. The language
        // fields become JSON null and audioUrl becomes an empty string.
        contentJson.addProperty("langCode", note.noteInfoItemDetails.getOrNull(0)?.sourceLanguage?.langCode)
        contentJson.addProperty("langCn", note.noteInfoItemDetails.getOrNull(0)?.sourceLanguage?.langCn)
        contentJson.addProperty("targetLangCode", note.noteInfoItemDetails.getOrNull(0)?.targetLanguage?.langCode)
        contentJson.addProperty("targetLangCn", note.noteInfoItemDetails.getOrNull(0)?.targetLanguage?.langCn)
        contentJson.addProperty("audioUrl", note.noteInfoItemDetails.getOrNull(0)?.audioDownKey ?: "")

        val longTime = note.longTime?.toLongOrNull() ?: 0L
        contentJson.addProperty("longTime", longTime / 1000)
        contentJson.addProperty("timestamp", note.createTimeMillis / 1000)
        contentJson.addProperty("genTime", note.createTimeMillis / 1000)
        contentJson.addProperty("contentUuid", note.noteId)
        contentJson.addProperty("contentType", "1")
        contentJson.addProperty("size", note.size)

        // genTimeSec is worked out once from createTimeMillis and genTime, then reused as the
        // reference for every segment's time offset in the loop below.
        val genTimeSec = NoteSegmentTimeUtils.noteGenTimeSec(note.createTimeMillis, note.genTime)
        // Only items that pass hasPersistableText are sent, so contents can be shorter than
        // noteInfoItemDetails. The note-level languages above still come from the first item of
        // the unfiltered list, even if that item is filtered out here.
        val persistedItems = note.noteInfoItemDetails.filter { it.hasPersistableText() }
        val contentsArray = JsonArray()
        for (item in persistedItems) {
            val itemJson = JsonObject()
            itemJson.addProperty("time", NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds(item.time, genTimeSec))
            // Null text or translation is sent as an empty string rather than JSON null, unlike
            // the per-item fields in the other save requests.
            itemJson.addProperty("text", item.details ?: "")
            itemJson.addProperty("targetText", item.translation ?: "")
            // audioDirection is sent only for WelnoVel notes. Role 2 maps to "UL", and any
            // other role maps to "DL".
            if (note.noteScene is SceneType.WelnoVel) {
                itemJson.addProperty(
                    "audioDirection",
                    if (item.role == 2) "UL" else "DL"
                )
            }
            contentsArray.add(itemJson)
        }
        contentJson.add("contents", contentsArray)

        val saveJson = JsonObject()
        saveJson.add("content", contentJson)
        saveJson.addProperty("contentVersion", note.versionCode)

        return impl.generalService.saveTscyNote(HashCombiner.jsonRequestBody(saveJson, "toString(...)"))
    }
}
