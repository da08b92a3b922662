/*
 * Conversation messages plus a hasMore flag; msgList can be reassigned.
 */
package com.galtavo.entity.chat

data class ChatConversationHistoryBean(val conversationId: String, val hasMore: Boolean,var msgList: MutableList<MessageBean>)
