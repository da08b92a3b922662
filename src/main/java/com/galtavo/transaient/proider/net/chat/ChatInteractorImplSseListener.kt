/*
 * Bridges an OkHttp server-sent-events stream into a coroutine SendChannel of ChatEvent values.
 * Opening sends Start, each event sends Receive with its type and data, and the stream ends with
 * Close, or with Error after a failure; the channel is then closed. trySend never suspends the
 * OkHttp callback, and a value it cannot deliver is dropped.
 */
package com.galtavo.transaient.proider.net.chat

import android.text.TextUtils

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo

import kotlinx.coroutines.channels.SendChannel

import java.net.SocketException

import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

class ChatInteractorImplSseListener(
    private val eventChannel: SendChannel<ChatEvent>,
    private val url: String
) : EventSourceListener() {

    override fun onClosed(eventSource: EventSource) {
        eventChannel.trySend(ChatEvent.Close)
        // A null cause ends the consumer's loop normally instead of rethrowing.
        eventChannel.close(null)
    }

    override fun onEvent(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String,
    ) {
        eventChannel.trySend(ChatEvent.Receive(type, data))
    }

    override fun onFailure(
        eventSource: EventSource,
        t: Throwable?,
        response: Response?,
    ) {
        // 更详细的错误日志
        if (ProviderApplicationInfo.isOutLog()) {
            // When both are present, the throwable's message is logged rather than the response
            // code.
            val errorMessage = when {
                t != null -> {
                    "Throwable: ${t.message}"
                }

                response != null -> {
                    "Response Code: ${response.code}, Message: ${response.message}"
                }

                else -> {
                    "Unknown error"
                }
            }
            Log.e(
                "ChatInteractorImpl",
                "$url onFailure: $errorMessage  t=$t"
            )

            if (ProviderApplicationInfo.isOutLog()) {
                t?.printStackTrace()
            }

            // 如果有响应，打印响应体
            response?.body?.let { body ->
                try {
                    // body.string() reads and closes the response body once; a read failure is
                    // only logged.
                    val errorBody = body.string()
                    Log.e("ChatInteractorImpl", "Error Body: $errorBody")
                } catch (e: Exception) {
                    Log.e("ChatInteractorImpl", "Failed to read error body")
                }
            }
        }
        // A SocketException whose message is exactly "Connection reset" is treated as a normal end
        // and reported as Close; every other failure, including a null t, becomes Error.
        if (t is SocketException
            && TextUtils.equals
                (t.message, "Connection reset")
        ) {
            eventChannel.trySend(ChatEvent.Close)
            eventChannel.close(null)
        } else {

            eventChannel.trySend(ChatEvent.Error)
            eventChannel.close(null)
        }
    }

    override fun onOpen(eventSource: EventSource, response: Response) {
        eventChannel.trySend(ChatEvent.Start)
    }
}
