/*
 * Waits 150 ms, re-queries the balance, stores it in conversationIndex and posts a
 * SelvevioCreditsNotice; on failure or null credits nothing is changed or posted.
 */
package chat.note

import kotlinx.coroutines.delay
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.chat.ChatRequest

/**
 * 延迟后重新拉取余额，更新 `conversationIndex` 并通知 UI。
 */
internal suspend fun creditsSyncCoroutine(chatRequest: ChatRequest) {
    // 稍作延迟后再查询余额
    delay(150L)
    val result = ServiceHub.getHttp().general().selvevioQueryCredits()
    val credits = result.getOrNull()?.credits ?: return
    chatRequest.conversationIndex = credits
    chatRequest.postResult(
        SelvevioCreditsNotice(credits),
    )
}
