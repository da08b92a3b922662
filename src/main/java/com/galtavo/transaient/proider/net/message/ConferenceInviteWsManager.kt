/*
 * Keeps one websocket open for a logged-in user so that conference invites can be received. `init`
 * checks the enabled flag, the login, a 3-second throttle, any existing connection and an atomic
 * in-progress flag. It then launches a coroutine that fetches the ws config, builds a signed URL
 * and connects. On connect, the socket id is sent over HTTP to join a room. Incoming messages
 * start `joinRoom`, and a stop cancels the notification, but only while the flag allows it.
 */
package com.galtavo.transaient.proider.net.message

import app.reflect.getStringRes
import app.error.RequestHelper
import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.trtc.WebsocketManager
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus
import com.galtavo.transaient.proider.net.websockt.onLongConnectListener
import com.galtavo.transaient.proider.net.websockt.onWsMessageListener
import com.zenderex.atmosphere.protocol.IAppInterface
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object ConferenceInviteWsManager {

    private const val TAG = "ConferenceInviteWsManager"
    private const val MIN_INIT_INTERVAL = 3000L

    private val wsManager by lazy { WebsocketManager() }
    private val isInitializing = AtomicBoolean(false)
    /**
     * Set only when an attempt actually starts, so rejected calls do not extend the throttle
     * window.
     */
    private var lastInitTime = AtomicLong(0)

    /**
     * Read on every `init` and in each listener callback, so turning it off also silences an
     * already open connection.
     */
    var conferenceInviteEnabled: () -> Boolean = { true }

    fun init() {
        if (!conferenceInviteEnabled.invoke()) {
            return
        }

        if (!ServiceHub.user.isLogin) {
            return
        }

        val currentTime = System.currentTimeMillis()
        // For example, an attempt started at 8000 ms makes a call at 10000 ms see 2000 < 3000 and
        // return; a call at 11000 ms proceeds.
        if (currentTime - lastInitTime.get() < MIN_INIT_INTERVAL) {
            Log.d(TAG, "init called too frequently, ignored")
            return
        }

        if (isWsConnected()) {
            return
        }

        // Only one caller wins the compareAndSet. The flag is cleared in the coroutine's finally
        // once connecting ends or fails, or in the outer catch if launching itself throws.
        if (!isInitializing.compareAndSet(false, true)) {
            Log.d(TAG, "init already in progress, ignored")
            return
        }

        try {
            lastInitTime.set(currentTime)
            Log.i(TAG, "initializing conference invite ws")

            RequestHelper.launchDefault(ServiceHub.coroutineScope) {
                try {
                    val wsConfig = requestWsConfig().getOrThrow()
                    connectServer(wsConfig)
                } catch (e: Exception) {
                    Log.e(TAG, "init failed: ${e.message}", e)
                } finally {
                    isInitializing.set(false)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "init exception: ${e.message}", e)
            isInitializing.set(false)
        }
    }

    private suspend fun requestWsConfig(): Result<AudioWsConfig> {
        val result = ServiceHub.http.general().requestRtcWsConfig()
        result.exceptionOrNull()?.let {
            return Result.failure(it)
        }
        // A success that holds null becomes a failure with a localized message, so `getOrThrow` in
        // `init` either yields a config or throws.
        val wsConfig = result.getOrNull() ?: return Result.failure(
            Exception(getStringRes(R.string.failed_to_obtain_ws_configuration_7826e8))
        )
        return Result.success(wsConfig)
    }

    private suspend fun connectServer(mAudioWsConfig: AudioWsConfig, timeoutMillis: Long = 15000, retryAttempts: Int = 3, checkInterval: Long = 200) {
        // Drop a still open connection before connecting again
        for (attempt in 0 until retryAttempts) {
            // Tries up to `retryAttempts` times, 500 ms apart, and stops once the status is no
            // longer CONNECTED. A socket still connected after the last try is not waited on
            // further.
            if (!isWsConnected()) {
                break
            }
            if (wsManager.getSocketStatus() == WallSocketStatus.CONNECTED) {
                wsManager.safeDisconnect()
            }
            delay(500)
        }

        val sockUrl: String = generateUrl(mAudioWsConfig)
        wsManager.safeConnect(sockUrl, mAudioWsConfig.appKey, object : onLongConnectListener {
            override fun onEventState(state: WallSocketStatus) {
            }

            override fun onEventConnect(wsId: String, wsAppKey: String) {
                super.onEventConnect(wsId, wsAppKey)
                // Joining runs only after the server reports a socket id, since the join request
                // is keyed by that id.
                requestJoinRoom(wsId)
            }
        }, object : onWsMessageListener {
            override fun onWsStop() {
                if (!conferenceInviteEnabled.invoke()) return
                IAppInterface.getInstance().cancelNotification()
            }

            override fun onWsMessage(message: String) {
                if (!conferenceInviteEnabled.invoke()) return
                IAppInterface.getInstance().joinRoom(message)
            }
        })

        // Polls every `checkInterval` ms. After `timeoutMillis` (15 s by default) it throws a
        // timeout exception, which `init` catches and logs before clearing the flag.
        withTimeout(timeoutMillis) {
            while (!wsManager.isWsConnected()) {
                delay(checkInterval)
            }
        }
    }

    private fun generateUrl(mAudioWsConfig: AudioWsConfig): String {
        // The sign is the MD5 of the middle 16 characters of the MD5 over the query parameters
        val sig = EncryptUtil.toMD5String(
            "appkey=" + mAudioWsConfig.appKey + "&appsecret="
                    + mAudioWsConfig.appSecret + "&deviceid=" + ServiceHub.user.userId + "&timestamp="
                    + mAudioWsConfig.timestamp
        ).substring(8, 24)

        val sign = EncryptUtil.toMD5String(sig)

        // The parameters and their order must match the string that was signed above.
        return (mAudioWsConfig.url + "/connect?appkey=" + mAudioWsConfig.appKey + "&appsecret="
                + mAudioWsConfig.appSecret + "&deviceid=" + ServiceHub.user.userId + "&timestamp="
                + mAudioWsConfig.timestamp + "&sign=" + sign)
    }

    private fun isWsConnected(): Boolean {
        return wsManager.getSocketStatus() == WallSocketStatus.CONNECTED
    }

    private fun requestJoinRoom(wsId: String) {
        // Launched separately so the connect callback returns without waiting on HTTP; the
        // response is not inspected.
        RequestHelper.launchDefault(ServiceHub.coroutineScope) {
            ServiceHub.http.trtc().requestJoinRoom(wsId)
        }
    }

    suspend fun disconnect() {
        // Runs the disconnect on the IO dispatcher, so callers on the main thread are not blocked.
        withContext(Dispatchers.IO) {
            wsManager.safeDisconnect()
        }
    }

    /**
     * Asks the manager's own connection check, not the status comparison that `init` uses.
     */
    fun isConnected(): Boolean {
        return wsManager.isWsConnected()
    }
}
