/*
 * Pairs a conversation id with a flag for existing history.
 */
package com.galtavo.entity.chat

data class ChatConversationBean(val conversationId: String, val hasHistory: Boolean)
