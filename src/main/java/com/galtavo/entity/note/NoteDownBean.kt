/*
 * Pairs a url string with a model string, both non-null.
 */
package com.galtavo.entity.note

data class NoteDownBean(
    val url: String,
    val model: String
)
