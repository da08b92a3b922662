/*
 * Holds one AI summary template label's display text; all three fields are nullable and default to
 * empty.
 */
package com.galtavo.entity.note

data class AiSummarizeTemplateLabelData(
    val emoji: String? = "",
    val name: String? = "",
    val desc: String? = "",
)
