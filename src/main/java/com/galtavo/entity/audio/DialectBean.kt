/*
 * Immutable dialect record holding an id, a title, a model code and a language code.
 */
package com.galtavo.entity.audio

import androidx.annotation.Keep

@Keep
data class DialectBean(
    val id: String, val title: String, val modelCode: String,
    val langCode: String
)
