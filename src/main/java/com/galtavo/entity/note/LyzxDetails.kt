/*
 * Wraps one mutable details string, kept from code shrinking.
 */
package com.galtavo.entity.note

import androidx.annotation.Keep

@Keep
data class LyzxDetails(
    var details: String,
)
