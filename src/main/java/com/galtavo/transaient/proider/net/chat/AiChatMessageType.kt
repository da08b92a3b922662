/*
 * Holds three string keys naming AI chat message kinds; with source retention, the annotation
 * itself never reaches compiled code.
 */
package com.galtavo.transaient.proider.net.chat

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class AiChatMessageType {
    companion object {
        const val KEY_AI_CHAT_TYPE_MESSAGE = "message"
        const val KEY_AI_CHAT_TYPE_TRANSLATION = "translation"
        const val KEY_AI_CHAT_TYPE_SUGGESTIONS = "suggestions"
    }
}
