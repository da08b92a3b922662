/*
 * Wraps each HomeService hot-word call in requestWithTimeout under its own label, building a JSON
 * body for the add and delete calls.
 */
package com.galtavo.transaient.proider.net.words

import com.galtavo.transaient.proider.net.HomeService
import com.galtavo.transaient.proider.net.toRequestBody
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galtavo.transaient.proider.net.requestWithTimeout

class WordsInteractor(private val generalService: HomeService) {


    suspend fun addHotWords(wordContent: String) = requestWithTimeout("addHotWords") {
        val json = JsonObject()
        json.addProperty("words", wordContent)
        // Every added word gets weight 10, and callers cannot choose another.
        json.addProperty("weight", 10)
        generalService.addHotWord(json.toRequestBody())
    }

    suspend fun deleteHotWords(ids: List<Int>) = requestWithTimeout("deleteHotWords") {
        val json = JsonObject()
        val array = JsonArray()
        for (i in ids) {
            // The ids are sent as JSON strings, so [3, 7] becomes ["3","7"], and an empty list
            // sends an empty array.
            array.add(i.toString())
        }
        json.add("ids", array)
        generalService.deleteHotWord(json.toRequestBody())
    }


    suspend fun requestWordsList() = requestWithTimeout("requestWordsList") {
        generalService.queryHotWord()
    }
}
