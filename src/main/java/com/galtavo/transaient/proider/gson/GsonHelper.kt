/*
 * Exposes one shared Gson built from a GsonBuilder with default settings, created once when the
 * object is first used.
 */
package com.galtavo.transaient.proider.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHelper {
    private val originalGson = GsonBuilder().create()

    val gson: Gson = generateOriginalGsonBuilder().create()

    private fun generateOriginalGsonBuilder(): GsonBuilder {
        val gsonBuilder = GsonBuilder()
        return gsonBuilder
    }
}
