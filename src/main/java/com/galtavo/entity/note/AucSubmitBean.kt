/*
 * Wraps a single task identifier string as an immutable value.
 */
package com.galtavo.entity.note

data class AucSubmitBean(
    val taskId: String,
)
