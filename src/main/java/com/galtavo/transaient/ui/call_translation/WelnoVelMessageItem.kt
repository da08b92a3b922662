/*
 * A conversation row whose id and direction are fixed, while the adapter changes its text and
 * segment flags in place.
 */
package com.galtavo.transaient.ui.call_translation

import androidx.annotation.Keep

@Keep
data class WelnoVelMessageItem(
    val noteItemDetailsId: String,
    val isUplink: Boolean,
    var sourceText: String,
    var transText: String,
    var activeSegment: Boolean,
    var streamingPartial: Boolean
)
