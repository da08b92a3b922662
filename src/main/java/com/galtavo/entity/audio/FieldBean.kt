/*
 * Immutable field record whose title may be absent, with a check for the general entry.
 */
package com.galtavo.entity.audio

import androidx.annotation.Keep

@Keep
data class FieldBean(
    val id: String,
    val title: String? = null,
    val modelCode: String,
    val langCode: String
) {

}

/**
 * Returns true only when id is exactly the string "-1", with no trimming.
 */
fun FieldBean.isGeneral(): Boolean {
    return id == "-1"
}
