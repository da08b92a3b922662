/*
 * Passes the event's message and index to the processor's loadHistory.
 */
package chat.note

/**
 * 在协程中将消息交给处理器处理
 */
suspend fun ChatRequestProcessor.sendMessageCoroutine(
    index: Int,
    eventMessage: MessageEvent
) {
    val message = eventMessage.message
    this.loadHistory(index, message)
}
