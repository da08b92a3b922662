/*
 * Pairs an id with a url, both defaulting to empty strings.
 */
package com.galtavo.entity.note

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming it.
 */
@Keep
data class ChatNoteUploadBean(val id: String = "", val url: String = "")
