/*
 * Pairs a size and uuid with a remain flag; @Keep preserves it under code shrinking.
 */
package com.galtavo.entity.note

import androidx.annotation.Keep

@Keep
data class NoteSpaceSizeBean(
    val size: Long,
    val uuid: String,
    val remain: Boolean,
)
