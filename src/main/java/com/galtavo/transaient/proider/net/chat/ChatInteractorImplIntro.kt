/*
 * Fetches the chat conversation intro by delegating straight to generalService.intro and returning
 * its BaseResponse unchanged.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.ChatConversationIntroBean
import com.galtavo.transaient.proider.entity.BaseResponse

internal suspend fun ChatInteractorImpl.intro(): BaseResponse<ChatConversationIntroBean> {
    return generalService.intro()
}
