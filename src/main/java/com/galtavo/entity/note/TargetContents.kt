/*
 * Holds one content entry with source and target language codes, texts, audio URLs and a
 * timestamp. Gson also accepts transText for targetText and time for timestamp.
 */
package com.galtavo.entity.note

import com.google.gson.annotations.SerializedName

data class TargetContents(
    val id: String,
    val sourceIdLangCode: String,
    val role: Int,
    val langCode: String,
    val langCn: String,
    val audioUrl: String? = "",
    val targetAudioUrl: String? = "",
    val targetLangCode: String? = "",
    val targetLangCn: String? = "",
    val text: String? = "",
    @SerializedName(value = "targetText", alternate = ["transText"])
    val targetText: String? = "",
    @SerializedName(value = "timestamp", alternate = ["time"])
    val timestamp: String = "",
)
