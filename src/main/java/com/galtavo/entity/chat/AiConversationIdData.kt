/*
 * Pairs a conversation id with its scene value.
 */
package com.galtavo.entity.chat

data class AiConversationIdData(
    val id: String,
    val scene: String,
)
