/*
 * Holds a result string, defaulting to "false", and a message.
 */
package com.galtavo.entity.chat

import androidx.annotation.Keep

@Keep
data class MivoViaStartScene(
    val result:String? = "false",
    val message:String? = ""
)
