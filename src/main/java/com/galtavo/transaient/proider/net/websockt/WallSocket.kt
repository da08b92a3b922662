/*
 * Keeps one OkHttp WebSocket connection alive for a subclass. createSocket opens the connection,
 * and the listener callbacks update socketStatus and pass every text to dealMessage. Unexpected
 * closes and failures go through scheduleReconnect, which waits with a doubling delay and then
 * calls createSocket again. A main-thread timeout runnable is armed after each connect attempt and
 * removed by every callback. startHeart sends ping JSON on each heartbeat tick and waits on
 * HeartbeatPongAwaiter, which completeHeartbeatIfPingAck completes. close(retry = false) cancels
 * the coroutine scope, so nothing can be launched on it afterwards.
 */
package com.galtavo.transaient.proider.net.websockt

import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.galtavo.transaient.ext.getString as getResString

/**
 * WebSocket服务基类抽象
 *
 * 职责：
 * - 统一封装WebSocket连接生命周期：连接、断开、重连
 * - 统一处理心跳机制：定时心跳、心跳超时检测
 * - 统一处理消息分发：消息分发到业务层
 * - 统一管理连接状态：连接状态更新与通知
 *
 * 设计约束：
 * - 本抽象仅负责WebSocket连接管理
 * - 不负责业务消息解析，由子类实现dealMessage
 */
abstract class WallSocket(
    val url: String,
    val appWsKey: String,
) : WebSocketListener() {

    // 重试相关
    private var tryTimes: Int = 0
    /**
     * The sixth scheduleReconnect call without an onOpen in between gives up and closes instead of
     * reconnecting.
     */
    private val maxTimes: Int = 5

    // 心跳相关
    private var timeoutRunnable: Runnable? = null
    /**
     * The wsId passed to startHeart, used to match ping acks; stopHeart clears it.
     */
    private var heartbeatClientWsId: String? = null

    private var heartbeatManager = HeartbeatManager()
    private val heartbeatPongAwaiter = HeartbeatPongAwaiter()
    /**
     * The supervisor lets the heartbeat and reconnect coroutines fail independently; only close
     * without retry cancels it.
     */
    private val socketSupervisorJob = SupervisorJob()
    private val socketScope = CoroutineScope(socketSupervisorJob + Dispatchers.IO)
    private var reconnectJob: Job? = null
    /**
     * Set by a manual close or a STOP_MANUAL close code; it blocks every reconnect path until
     * onOpen resets it.
     */
    private var closingManually: Boolean = false
    /**
     * Prevents a second reconnect while one delay is pending; cleared when the delay ends, on open
     * and on close.
     */
    internal var reconnectScheduled: Boolean = false
    private var reconnecting: Boolean = false

    var webSocket: WebSocket? = null
    var socketStatus: WallSocketStatus = WallSocketStatus.INIT; private set

    /**
     * Held only around newWebSocket.
     */
    private var mLock = ReentrantLock()
    private val retryDelayBase: Long = 1000L

    // ==================== WebSocket生命周期回调 ====================
    override fun onOpen(webSocket: WebSocket, response: Response) {
        // The connect timeout no longer applies once the socket is open; timeoutRunnable is
        // assigned in init.
        ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable!!)
        reconnectJob?.cancel()
        reconnectJob = null
        reconnectScheduled = false
        reconnecting = false
        closingManually = false
        setSocketStatus(WallSocketStatus.CONNECTED)
        // Resetting the counter makes the next failure start again at a 1000 ms delay.
        tryTimes = 0
        wsLogI("WebSocket连接成功: $response")
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable!!)
        super.onMessage(webSocket, bytes)
        // Binary frames are decoded as UTF-8 and handled like text.
        dispatchIncomingMessage(bytes.utf8())
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable!!)
        dispatchIncomingMessage(text)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        // A callback from a socket that createSocket has already replaced is ignored; when
        // webSocket is null (after close), any socket's close is handled.
        if (this.webSocket != null && webSocket !== this.webSocket) return
        ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable!!)
        reconnectJob?.cancel()
        reconnectJob = null
        wsLogI("WebSocket连接关闭: code=$code, reason=$reason")
        // STOP_MANUAL ends without reconnecting; STOP_AUTO_MANUAL is also the code close(retry =
        // true) sends; any other code reconnects.
        when (code) {
            STOP_MANUAL -> {
                closingManually = true
                reconnectScheduled = false
                reconnecting = false
                setSocketStatus(WallSocketStatus.CLOSED(true))
            }
            STOP_AUTO_MANUAL -> {
                closingManually = false
                reconnecting = false
                setSocketStatus(WallSocketStatus.CLOSED(true))
            }
            else -> scheduleReconnect("onClosed code=$code")
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        if (this.webSocket != null && webSocket !== this.webSocket) return
        ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable!!)

        wsLogE("WebSocket连接失败: ${t.message}")
        t.printStackTrace()

        // After a manual close, failures are only logged.
        if (closingManually) {
            return
        }

        scheduleReconnect("onFailure: ${t.message}")
    }

    // ==================== 重连管理 ====================

    @Synchronized
    private fun scheduleReconnect(reason: String) {
        if (closingManually) {
            wsLogW("忽略重连请求（手动关闭中）: $reason")
            return
        }
        if (reconnectScheduled) {
            wsLogW("忽略重复重连请求: $reason")
            return
        }

        reconnectScheduled = true
        reconnecting = true
        reconnectJob?.cancel()
        reconnectJob = null
        // For tryTimes 0 to 4 the delay is 1000, 2000, 4000, 8000 and 16000 ms. At tryTimes 5 it
        // caps at 30000, but the counter then reaches 6 and the attempt is abandoned.
        val delayMs = minOf(retryDelayBase * (1 shl tryTimes), 30000L)
        tryTimes++

        if (tryTimes <= maxTimes) {
            setSocketStatus(WallSocketStatus.RECONNECTING)
            wsLogI("WebSocket重连中... 第${tryTimes}次，延迟${delayMs}ms，原因=$reason")
            reconnectJob = socketScope.launch {
                delay(delayMs)
                // Cleared before createSocket so that a failure inside it can schedule another
                // attempt.
                reconnectScheduled = false
                createSocket()
            }
        } else {
            reconnectScheduled = false
            reconnecting = false
            wsLogE("WebSocket重连失败，已达到最大重试次数，原因=$reason")
            // Passes notifyClosed = false, so the final CLOSED status carries false.
            close(retry = false, notifyClosed = false)
        }
    }

    private fun minOf(a: Long, b: Long) = if (a < b) a else b

    // ==================== 消息处理 ====================
    abstract fun dealMessage(response: String)

    open fun onHeartbeatPingAck(response: String) {}

    /**
     * The subclass decides inside dealMessage whether to call completeHeartbeatIfPingAck.
     */
    private fun dispatchIncomingMessage(response: String) {
        dealMessage(response)
    }

    /**
     * Returns true only when the awaiter accepts the message as the ack for the current wsId; only
     * then does onHeartbeatPingAck run.
     */
    fun completeHeartbeatIfPingAck(message: String): Boolean {
        val completed = heartbeatPongAwaiter.tryCompleteFromServerPingAck(message, heartbeatClientWsId)
        if (completed) {
            wsLogD("收到心跳应答 wsId=$heartbeatClientWsId")
            onHeartbeatPingAck(message)
        }
        return completed
    }

    // ==================== 状态管理 ====================
    private fun setSocketStatus(status: WallSocketStatus) {
        // Setting the same status again does not notify onStateChange.
        val changed = socketStatus != status
        socketStatus = status
        if (changed) {
            onStateChange(status)
        }
    }

    abstract fun onStateChange(status: WallSocketStatus)

    fun isWsConnected(): Boolean {
        return socketStatus.isConnected
    }

    fun canSendMessage(): Boolean = socketStatus.canSend

    fun requestReconnect(reason: String) {
        wsLogW("WebSocket请求重连: $reason")
        // Once the socket is closing or closed, outside reconnect requests are dropped.
        if (socketStatus == WallSocketStatus.CLOSING || socketStatus is WallSocketStatus.CLOSED) {
            return
        }
        scheduleReconnect(reason)
    }

    fun requestSendReconnect(reason: String) {
        wsLogW("WebSocket发送补救重连: $reason")
        // Applies only to a socket that reports CONNECTED, for example when a send on it fails.
        if (socketStatus != WallSocketStatus.CONNECTED) {
            return
        }
        scheduleReconnect(reason)
    }

    // ==================== 主动操作 ====================
    open fun close(retry: Boolean = false, notifyClosed: Boolean = !retry) {
        // retry = true sends 1001 and keeps the scope, so a reconnect can follow. Otherwise it
        // sends STOP_MANUAL, sets closingManually, cancels the scope and ends in
        // CLOSED(notifyClosed).
        wsLogI("WebSocket主动关闭")
        ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable!!)

        reconnectJob?.cancel()
        reconnectJob = null
        reconnectScheduled = false
        reconnecting = false
        closingManually = !retry

        if (retry) {
            webSocket?.close(1001, "重试断开")
        } else {
            webSocket?.close(STOP_MANUAL, "主动断开")
        }

        setSocketStatus(WallSocketStatus.CLOSING)
        // With webSocket null, this socket's later onClosed passes the stale-socket check and is
        // handled by its code.
        webSocket = null
        stopHeart()
        if (!retry) {
            socketSupervisorJob.cancel(CancellationException("WallSocket closed"))
        }
        // Dropped here; createSocket builds a new client.
        client = null
        if (!retry) {
            setSocketStatus(WallSocketStatus.CLOSED(notifyClosed))
        }
    }

    fun retrySocketConnect() {
        scheduleReconnect("主动触发重连")
    }

    // ==================== 心跳管理 ====================
    fun startHeart(wsId: String) {
        heartbeatClientWsId = wsId
        heartbeatManager.startHeartbeat(
            socketScope,
            getHeartbeatSource(),
            BUSINESS_HEARTBEAT_INTERVAL,
            PONG_TIMEOUT,
            { error: Exception ->
                wsLogE("心跳异常: ${error.message}")
                // Goes through scheduleReconnect, so it is ignored while a reconnect is pending or
                // after a manual close.
                retrySocketConnect()
            },
        ) {
            // Runs on each heartbeat tick and refuses to send unless the status reports connected.
            if (!this.isWsConnected()) {
                throw IllegalStateException(getResString(R.string.websocket_not_connected_bf10aa))
            }

            // Seconds since the epoch; pings 30 s apart get distinct ids.
            val request_id = System.currentTimeMillis() / 1000

            val data = JsonObject()
            data.addProperty("from_ws_id", wsId)
            data.addProperty("request_id", request_id)
            data.addProperty("cmd", SocketCmd.ping.code)

            val json = GsonHelper.gson.toJson(data)
            // False when there is no socket or when OkHttp refuses to queue the message.
            val sent = webSocket?.send(json!!) ?: false
            if (sent) {
                wsLogD("发送心跳 wsId=$wsId data=$data")
                // Completion comes from completeHeartbeatIfPingAck matching the server's ack.
                heartbeatPongAwaiter.awaitPong(request_id, wsId)
            } else {
                throw IllegalStateException(getResString(R.string.heartbeat_sending_failed_f17168))
            }
        }
    }

    private fun stopHeart() {
        heartbeatClientWsId = null
        heartbeatPongAwaiter.cancel()
        heartbeatManager.stopHeartbeat()
    }

    // ==================== Socket创建 ====================
    fun createSocket() {
        // The previous heartbeat is stopped, so startHeart must run again for the new connection.
        stopHeart()
        reconnectScheduled = false
        reconnecting = false
        // Passing through INIT makes the next status always differ, so onStateChange fires even
        // when the status was already RECONNECTING.
        setSocketStatus(WallSocketStatus.INIT)
        // The timeout runnable checks only CONNECTING, so it covers only first attempts (tryTimes
        // 0).
        setSocketStatus(if (tryTimes > 0) WallSocketStatus.RECONNECTING else WallSocketStatus.CONNECTING)

        val request = Request.Builder().url(url).build()

        if (client == null) {
            client = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .pingInterval(OKHTTP_PING_INTERVAL, TimeUnit.MILLISECONDS)
                .build()
        }

        // The old socket and all in-flight calls on this client are cancelled before the new
        // connection is opened.
        webSocket?.cancel()
        client?.dispatcher?.cancelAll()

        try {
            // If the thread is interrupted while waiting for the lock, the outer catch schedules a
            // reconnect.
            mLock.lockInterruptibly()
            try {
                webSocket = client!!.newWebSocket(request, this)
                mLock.unlock()
            } catch (t: Throwable) {
                mLock.unlock()
                wsLogE("initWebSocket newWebSocket error: e = $t")
                // webSocket keeps its previous, cancelled value here.
                scheduleReconnect("newWebSocket 异常")
            }
        } catch (e: Throwable) {
            wsLogE("initWebSocket lock error: e = $e")
            scheduleReconnect("加锁异常")
        }

        //设置timeout时间
        ThreadUtils.runOnUiThreadDelayed(timeoutRunnable, CONNECT_TIMEOUT)
    }

    // ==================== OkHttp客户端 ====================
    private var client: OkHttpClient? = null

    // ==================== WebSocket配置 ====================
    init {
        // 连接超时后仍处于连接中则触发重连
        timeoutRunnable = Runnable {
            // A connection still CONNECTING after CONNECT_TIMEOUT ms is retried through
            // scheduleReconnect.
            if (socketStatus == WallSocketStatus.CONNECTING) {
                wsLogE("WebSocket连接超时")
                retrySocketConnect()
            }
        }
    }

    // ==================== 抽象方法 ====================
    abstract fun getHeartbeatSource(): WallSocketHeartbeatSource

    fun wsLogI(message: String) {
        // Every log call asks the subclass for the source to get its tag and label.
        val source = getHeartbeatSource()
        Log.i(source.logTag, "[${source.label}] $message")
    }

    fun wsLogD(message: String) {
        val source = getHeartbeatSource()
        Log.d(source.logTag, "[${source.label}] $message")
    }

    fun wsLogW(message: String) {
        val source = getHeartbeatSource()
        Log.w(source.logTag, "[${source.label}] $message")
    }

    fun wsLogE(message: String) {
        val source = getHeartbeatSource()
        Log.e(source.logTag, "[${source.label}] $message")
    }

    companion object {
        /**
         * All durations are in milliseconds.
         */
        private const val BUSINESS_HEARTBEAT_INTERVAL = 30000L
        private const val CONNECT_TIMEOUT = 60000L
        /**
         * 0 turns off OkHttp's own ping frames; liveness comes from the business heartbeat.
         */
        private const val OKHTTP_PING_INTERVAL = 0L
        private const val PONG_TIMEOUT = 10000L
        private const val READ_TIMEOUT = 60000L
        private const val WRITE_TIMEOUT = 60000L
        /**
         * Sent by close(retry = false); receiving it stops reconnection.
         */
        const val STOP_MANUAL = 1000
        /**
         * Same value as the literal that close(retry = true) sends.
         */
        const val STOP_AUTO_MANUAL = 1001
    }
}
