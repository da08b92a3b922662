/*
 * Decides whether to load a conversation's history. Page 2, a missing conversation id, a failed
 * fetch or no history each post IdleChatEvent; otherwise history loads by conversation type.
 */
package chat.note

import android.text.TextUtils
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.CoroutineScope

// 加载会话信息：有历史记录时加载历史，否则回复空闲状态
class ConversationHistoryLoader(
    private val processor: TextChatRequest,
    private val initEventRequest: InitEventRequest,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatRequest = processor.chatRequest
        if (chatRequest.pageIndex == 2) {
            chatRequest.postResult(IdleChatEvent.INSTANCE)
            return
        }
        // 没有会话 id 时不加载历史
        if (TextUtils.isEmpty(chatRequest.aiConversationId)) {
            chatRequest.postResult(IdleChatEvent.INSTANCE)
            return
        }
        // A failed request becomes null through getOrNull and is handled like having no history.
        val bean = ServiceHub.http.chat().conversation(chatRequest.aiConversationId ?: "").getOrNull()
        if (bean == null || !bean.hasHistory) {
            chatRequest.postResult(IdleChatEvent.INSTANCE)
            return
        }
        processor.loadHistory(initEventRequest.aiConversationType, null)
    }
}
