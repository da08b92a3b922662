/*
 * Pairs a String id with a check flag; it is Serializable and marked @Keep.
 */
package com.galtavo.entity.note

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NoteCheckBean(
    val id: String,
    val check: Boolean
) : Serializable
