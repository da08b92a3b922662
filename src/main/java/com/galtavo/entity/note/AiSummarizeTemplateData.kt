/*
 * Describes a summary template with flags and image strings for display.
 */
package com.galtavo.entity.note

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

/**
 * Room uses the column names template_id, template_title and template_content, and Gson reads
 * content from the JSON key tempDesc.
 */
data class AiSummarizeTemplateData(
    @ColumnInfo(name = "template_id")
    val id: String,
    @ColumnInfo(name = "template_title")
    val title: String,
    val emoji: String? = "",
    @SerializedName("tempDesc")
    @ColumnInfo(name = "template_content")
    val content: String,
    val isVip: Boolean,
    var operationLabelImage: String,
    var backgroundImage: String,
)
