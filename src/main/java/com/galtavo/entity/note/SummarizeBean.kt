/*
 * Room entity for the summarize table, keyed by noteId, whose fields Gson reads from the JSON
 * names versionCode, summary and id. The template data is flattened into the same row, and
 * getCurrentLanguageCode turns the stored language code into a non-null value.
 */
package com.galtavo.entity.note

import android.text.TextUtils
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "summarize")
data class SummarizeBean(
    @PrimaryKey
    var noteId: String,
    @SerializedName(value = "versionCode")
    var version: Int = 0,
    @SerializedName("summary")
    var content: String = "",
    @SerializedName("id")
    var contentId: String = "",
) {
    @Embedded
    var mAiSummarizeTemplateData: AiSummarizeTemplateData? = null

    /**
     * Declared in the body, so this and the embedded template are left out of the data class
     * equals, hashCode and copy.
     */
    var languageCode: String? = ""

    // An empty code or the literal text "null" both mean no language.
    fun getCurrentLanguageCode(): String? {
        // For example, "null" and a null or empty code give "", while "en" is returned unchanged.
        return if (TextUtils.equals(
                languageCode,
                "null"
            ) || TextUtils.isEmpty(languageCode)
        ) {
            ""
        } else {
            languageCode
        }
    }

    /**
     * Written by hand because the generated toString would cover only the constructor properties.
     */
    override fun toString(): String {
        return "SummarizeBean(noteId='$noteId', version=$version, content='$content', contentId='$contentId', " +
            "mAiSummarizeTemplateData=$mAiSummarizeTemplateData, languageCode=$languageCode)"
    }
}
