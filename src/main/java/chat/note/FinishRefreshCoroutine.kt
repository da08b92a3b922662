package chat.note

import kotlinx.coroutines.delay

internal suspend fun finishRefreshCoroutine(chatRequestProcessor: ChatRequestProcessor) {
    delay(1000L)
    // This is posted only after the delay.
    chatRequestProcessor.chatRequest.refreshState.postResult("finishRefreshWithNoMoreData")
}
