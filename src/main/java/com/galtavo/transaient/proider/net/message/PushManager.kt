/*
 * Keeps one push websocket for a logged-in user. init fetches the websocket config over HTTP.
 * connectServer then waits out any socket still in progress, opens a new one with a signed URL,
 * and polls until it reports connected or the timeout passes. Once connected, the socket id is
 * sent in a join-room request. Incoming messages go to IAppInterface to join a room, and a stop
 * cancels the notification. All work shares one lazily created WebsocketManager, which disconnect
 * closes on the IO dispatcher.
 */
package com.galtavo.transaient.proider.net.message

import com.galtavo.transaient.ext.Log
import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import app.error.RequestHelper
import com.galtavo.transaient.proider.net.trtc.WebsocketManager
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus
import com.galtavo.transaient.proider.net.websockt.onLongConnectListener
import com.galtavo.transaient.proider.net.websockt.onWsMessageListener
import com.zenderex.atmosphere.protocol.IAppInterface

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object PushManager {
    /**
     * 消息推送
     */
    private val wsManager: WebsocketManager by lazy {
        WebsocketManager()
    }


    private suspend fun connectServer(
        config: AudioWsConfig,
        timeoutMillis: Long = 15000L,    // 超时时间
        retryAttempts: Int = 3,          // WS连接重试次数
        checkInterval: Long = 200L       // 状态检查间隔
    ): Unit? {
        // Waits up to retryAttempts × 500 ms (1.5 s by default) for an earlier socket to reach
        // null, CLOSED or INIT, disconnecting it first if it is CONNECTED, so a new connection is
        // not opened over a live one.
        for (i in 0 until retryAttempts) {
            if (!isWsConnected()) break
            if (wsManager.getSocketStatus() == WallSocketStatus.CONNECTED) {
                wsManager.safeDisconnect()
            }
            delay(500L)
        }
        wsManager.safeConnect(generateUrl(config), config.appKey, object : onLongConnectListener {
            override fun onEventState(state: WallSocketStatus) {}
            override fun onEventConnect(wsId: String, wsAppKey: String) {
                super.onEventConnect(wsId, wsAppKey)
                // The join request is sent only after the socket reports its id, because the
                // request needs wsId.
                requestJoinRoom(wsId)
            }
        }, object : onWsMessageListener {
            override fun onWsMessage(message: String) {
                // 收到websocket消息，进入房间
                IAppInterface.getInstance().joinRoom(message)
            }

            override fun onWsStop() {
                // websocket停止，取消通知
                IAppInterface.getInstance().cancelNotification()
            }
        })
        // 超时前等待连接成功，超时返回 null
        return withTimeoutOrNull(timeoutMillis) {
            // Polls every checkInterval; with the defaults that is at most 75 checks in 15 s,
            // after which null tells init the connect timed out.
            while (true) {
                // 检查是否已连接
                if (wsManager.isWsConnected()) {
                    return@withTimeoutOrNull
                }
                delay(checkInterval)
            }
        }
    }

    fun init() {
        // 初始化推送
        if (!ServiceHub.getUser().isLogin || isWsConnected()) {
            return
        }
        RequestHelper.launchDefault(ServiceHub.appScope) {
            // Config or connect failures are logged, so init never reports an error to its
            // caller.
            try {
                requestWsConfig().getOrThrow().apply {
                    connectServer(this) ?: Log.w("PushManager", "push connect timed out")
                }
            } catch (e: CancellationException) {
                // Rethrows cancellation so that cancelling appScope still stops this coroutine
                // instead of being logged as a failure.
                throw e
            } catch (e: Exception) {
                // 获取配置或连接失败时记录日志
                Log.w("PushManager", "push init failed", e)
            }
        }
    }

    /**
     * 推送地址拼接
     */
    private fun generateUrl(config: AudioWsConfig): String {
        // The MD5 of the parameter string is cut to the 16 characters at indices 8 through 23 and
        // then hashed again; the digest string must have at least 24 characters or substring
        // throws.
        val sign =
            EncryptUtil.toMD5String("appkey=${config.appKey}&appsecret=${config.appSecret}&deviceid=${ServiceHub.getUser().userId}&timestamp=${config.timestamp}")
                .substring(8, 16 + 8)
        val wsSign = EncryptUtil.toMD5String(sign)
        return "${config.url}/connect?appkey=${config.appKey}&appsecret=${config.appSecret}" +
            "&deviceid=${ServiceHub.getUser().userId}&timestamp=${config.timestamp}&sign=${wsSign}"
    }

    /**
     * 判断推送是否已连接
     */
    fun isConnected(): Boolean {
        return wsManager.isWsConnected()
    }

    /**
     * 判断推送是否处于连接中或已连接状态
     */
    private fun isWsConnected(): Boolean {
        return wsManager.getSocketStatus()?.let {
            // Null, CLOSED and INIT count as idle; any other status counts as connecting or
            // connected, which blocks init and keeps the wait loop in connectServer going.
            it !is WallSocketStatus.CLOSED && it != WallSocketStatus.INIT
        } ?: false
    }

    /**
     *
     * @param wsId 进入房间Id
     */
    private fun requestJoinRoom(wsId: String) {
        RequestHelper.launchDefault(ServiceHub.appScope) {
            // Fire-and-forget: the response is ignored and nothing waits for it.
            ServiceHub.getHttp().trtc().requestJoinRoom(wsId).apply {
                // 不需要次数据  只需要请求一次就可以了
            }
        }
    }

    /**
     * 获取消息推送配置
     */
    private suspend fun requestWsConfig(): Result<AudioWsConfig> {
        val result = ServiceHub.getHttp().general().requestRtcWsConfig()
        if (result.isFailure) {
            // Passes the HTTP error on unchanged; a success carrying null becomes a failure with a
            // translated message, so callers only see a non-null config on success.
            return Result.failure(result.exceptionOrNull()!!)
        }
        if (result.getOrNull() == null) {
            return Result.failure(Exception(TranslateExt.getTranslate(R.string.failed_to_obtain_ws_configuration_7826e8)))
        }
        return Result.success(result.getOrNull()!!)
    }

    // 安全断开连接
    suspend fun disconnect() {
        withContext(Dispatchers.IO) {
            wsManager.safeDisconnect()
        }
    }
}
