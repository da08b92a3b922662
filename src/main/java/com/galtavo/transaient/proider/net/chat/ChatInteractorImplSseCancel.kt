/*
 * Cancels the given OkHttp server-sent-events stream by calling EventSource.cancel.
 */
package com.galtavo.transaient.proider.net.chat

import okhttp3.sse.EventSource

internal fun cancelEventSource(eventSource: EventSource) {
    eventSource.cancel()
}
