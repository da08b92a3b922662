/*
 * Decides at chat startup whether to load an existing conversation's history or show the intro.
 * Without a conversation id it posts RequestIntro at once. Otherwise it asks the server and loads
 * history only when the reply reports hasHistory.
 */
package com.galtavo.transaient.ui.chat.chat

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.error.launchTry

class ChatInterfaceImpl(mChatRequest: ChatRequest) : BaseChatImpl(mChatRequest) {

    fun handleChat(intent: ChatIntent.RequestInitEvent) {
        mChatRequest.viewModelScope.launchTry {
            if (TextUtils.isEmpty(mChatRequest.ai_conversationId)) {
                mChatRequest.openPostResult(ChatIntent.RequestIntro)
                return@launchTry
            }

            // A null id has already returned above, so the "" fallback only satisfies the type.
            ServiceHub.getHttp().chat().conversation(mChatRequest.ai_conversationId ?: "")
                .onSuccess {
                    if (it != null && it.hasHistory) {
                        getHistory(intent.mAiConversationType)
                    } else {
                        mChatRequest.openPostResult(ChatIntent.RequestIntro)
                    }
                }.onFailure {
                    mChatRequest.openPostResult(ChatIntent.RequestIntro)
                }
        }
    }

    override fun reportFileInformation(): Boolean {
        return false
    }
}
