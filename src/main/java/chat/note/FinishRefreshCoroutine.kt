package chat.note

import com.bumptech.glide.B

internal suspend fun finishRefreshCoroutine(chatRequestProcessor: ChatRequestProcessor) {
    1000L.B()
    // This is posted only after 1000L.B() returns.
    chatRequestProcessor.chatRequest.refreshState.postResult("finishRefreshWithNoMoreData")
}
