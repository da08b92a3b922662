/*
 * Attaches a tag to a note by posting its noteId and tag value to generalService.saveEmojiTag.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.transaient.proider.entity.BaseResponse
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun NoteInteractorImpl.saveEmojiTag(id: String, colorCode: String): BaseResponse<String> {
    val json = JsonObject().apply {
        addProperty("noteId", id)
        // The colorCode argument is sent unchanged as the emojiTag value.
        addProperty("emojiTag", colorCode )
    }
    val body = json.toString().toRequestBody("application/json;charset=utf-8".toMediaType())
    return generalService.saveEmojiTag(body)
}
