/*
 * Fetches one conversation by its id, passing the id straight to the general service without
 * building a JSON body.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.ChatConversationBean
import com.galtavo.transaient.proider.entity.BaseResponse

suspend fun ChatInteractorImpl.conversation(conversationId: String): BaseResponse<ChatConversationBean> {
    return generalService.conversation(conversationId)
}
