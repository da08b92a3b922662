/*
 * Fetches a conversation's history by passing both ids directly to the general service, with no
 * JSON body or local processing.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.ChatConversationHistoryBean
import com.galtavo.transaient.proider.entity.BaseResponse

suspend fun ChatInteractorImpl.getHistory(
    id: String,
    conversationId: String
): BaseResponse<ChatConversationHistoryBean> {
    return generalService.getHistory(id, conversationId)
}
