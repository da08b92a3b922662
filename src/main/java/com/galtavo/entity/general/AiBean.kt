/*
 * Groups languages, chat and translation agent lists, and a prompt; the lists default to null and
 * the prompt to empty.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep
import com.galtavo.entity.audio.LanguageBean

@Keep
data class AiBean(
    val language: List<LanguageBean>? = null,
    val model: List<AgentModel>? = null,
    val translateModel: List<AgentModel>? = null,
    val prompt: String? = ""
)
