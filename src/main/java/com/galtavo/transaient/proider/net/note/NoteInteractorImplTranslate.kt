/*
 * Builds a JSON translation request from the scene, text and source and target language codes,
 * turns it into a request body through HashCombiner, and sends it with generalService.trans,
 * returning the wrapped NoteTranslateBean response.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.NoteTranslateBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun NoteInteractorImpl.translateRequest(
    sceneType: String,
    keyword: String,
    fromCode: String,
    toCode: String
): BaseResponse<NoteTranslateBean> {
    val jBody = JsonObject().apply {
        addProperty("scene", sceneType)
        addProperty("q", keyword)
        addProperty("from", fromCode)
        addProperty("to", toCode)
    }

    val requestBody = HashCombiner.toRequestBody(jBody, "toString(...)")

    return generalService.trans(requestBody)
}
