/*
 * Lets a heartbeat coroutine suspend until the pong for its ping arrives. awaitPong records the
 * expected request id and client WS id under a lock, then suspends on a fresh CompletableDeferred.
 * onPongReceived, called directly or through tryCompleteFromServerPingAck after it parses a raw
 * server message, completes that deferred when the ids fit and clears the pending state. cancel
 * interrupts the waiter and clears the state too. Only one wait is tracked at a time, because each
 * awaitPong replaces the pending request.
 */
package com.galtavo.transaient.proider.net.websockt

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

/**
 * 心跳 pong 等待：按 JSON `request_id` 与 WS id 匹配后完成挂起中的 [awaitPong]。
 */
class HeartbeatPongAwaiter {

    private var deferred: CompletableDeferred<Unit>? = null
    @Volatile
    private var pendingRequestId: Long? = null
    @Volatile
    private var pendingClientWsId: String? = null

    /**
     * Guards deferred and both pending fields, so registering, matching and clearing each happen
     * as one step.
     */
    private val lock = Any()

    /**
     * Caller must hold lock; this only drops the references and neither completes nor cancels the
     * deferred.
     */
    private fun cancelPendingLocked() {
        pendingRequestId = null
        pendingClientWsId = null
        deferred = null
    }

    /**
     * Accepts numeric or numeric-string ids: 42 and "42" both give 42L, while a missing key or a
     * value like "abc" gives null.
     */
    private fun parseRequestId(json: JSONObject): Long? {
        if (!json.has("request_id")) return null
        return when (val v = json.get("request_id")) {
            is Number -> v.toLong()
            is String -> v.toLongOrNull()
            else -> null
        }
    }

    /** 注册 pong 等待；[requestId] 为本次 ping 的 request_id */
    suspend fun awaitPong(requestId: Long, clientWsId: String) {
        val p = CompletableDeferred<Unit>()
        synchronized(lock) {
            cancelPendingLocked()
            pendingRequestId = requestId
            pendingClientWsId = clientWsId
            deferred = p
        }
        // Awaited outside the lock so that onPongReceived and cancel can take it meanwhile.
        p.await()
    }

    /**
     * 停止时：中断挂起中的协程并清空 pending，防止遗留 deferred 被旧 ping 的 pong 误完成
     */
    fun cancel() {
        synchronized(lock) {
            deferred?.cancel(CancellationException("heartbeat stopped"))
            cancelPendingLocked()
        }
    }

    fun onPongReceived(requestId: Long?, toWsId: String?) {
        synchronized(lock) {
            val expected = pendingRequestId ?: return
            // A null requestId matches any pending request; only a different non-null id is
            // rejected.
            if (requestId != null && requestId != expected) return

            val expectClient = pendingClientWsId
            // The WS id check applies only when both the expected and received ids are non-empty.
            if (!expectClient.isNullOrEmpty() && !toWsId.isNullOrEmpty() && toWsId != expectClient) {
                return
            }
            deferred?.complete(Unit)
            cancelPendingLocked()
        }
    }

    /**
     * 尝试用服务端 ping 报文完成 pong 等待
     *
     * 只有 `cmd == ping` 且来自 server、且（若配置了本地 WS id）目标匹配 时才成功
     */
    fun tryCompleteFromServerPingAck(message: String, clientWsId: String?): Boolean {
        return try {
            val json = JSONObject(message)
            if (json.optString("cmd") != SocketCmd.ping.code) return false
            if (json.optString("from_ws_id") != SERVER_WS_ID) return false

            val resp = json.optString("status_code")
            // A missing status_code is accepted; only a non-empty value other than 200 rejects.
            if (resp.isNotEmpty() && resp != "200") return false

            val toWs = json.optString("to_ws_id")
            if (!clientWsId.isNullOrEmpty() && toWs.isNotEmpty() && toWs != clientWsId) {
                return false
            }

            val rid = parseRequestId(json)
            onPongReceived(rid, toWs.ifEmpty { null })
            // True once the message is accepted as a server ping ack, even if no wait is pending.
            true
        } catch (_: Exception) {
            false
        }
    }

    companion object {
        const val SERVER_WS_ID = "server"
    }
}
