/*
 * Holds one WallSocketMsg and forwards its events through a private forwarder to whichever
 * listener is currently attached. safeConnect and safeDisconnect take the same Mutex, so one
 * cannot run while the other is in progress. safeConnect caches the url and app key; sendMessage
 * later uses them to rebuild the socket by itself when the reference is null, unless teardown is
 * under way or implicit reconnect is off. safeDisconnect sets the tearing-down flag before taking
 * the lock, so sends are refused while the socket is closed and the listener is cleared.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.entity.ws.WsSendMessage
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.galtavo.transaient.proider.net.websockt.bean.OfflineResultBean
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * WebSocket 连接封装
 *
 */
class WsManager {
    companion object {
        const val TAG = "WsManager"
    }

    private var listener: onWsListener? = null

    /**
     * A null listener is still stored and is only logged when outside logging is on; while it is
     * null, sendMessage cannot rebuild a missing socket.
     */
    private fun addListener(listener: onWsListener?) {
        if (listener == null && ProviderApplicationInfo.isOutLog) {
            Log.w(TAG, "addListener skipped: listener is null")
        }
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }

    private val wsLock = Mutex()

    /**
     * sendMessage and the status getters read this without the lock, so it is volatile. It is
     * written in safeConnect, safeDisconnect and the rebuild path of sendMessage.
     */
    @Volatile
    private var wallSocket: WallSocketMsg? = null

    /**
     * While true, sendMessage refuses every message, rebuilds included; safeDisconnect sets it,
     * and safeConnect and rebindListener clear it.
     */
    @Volatile
    private var tearingDown = false

    /**
     * When false, a send that finds no socket fails instead of recreating one from the cached
     * config.
     */
    @Volatile
    private var implicitReconnectEnabled = true

    fun setImplicitReconnectEnabled(implicitReconnectEnabled: Boolean) {
        this.implicitReconnectEnabled = implicitReconnectEnabled
    }

    /**
     * 辅助方法：拆除流程中调用，阻断所有后续发送标记位
     */
    fun markTearingDown() {
        tearingDown = true
    }

    /**
     * 辅助方法：恢复拆除标记
     */
    fun resetTearingDown() {
        tearingDown = false
    }

    /**
     * safeDisconnect does not clear the url or the app key, so a later send can rebuild the socket
     * with the same config.
     */
    @Volatile
    private var lastWsUrl: String? = null

    @Volatile
    private var lastWsAppKey: String? = null

    /** 暴露给上层相关判断 */
    val socketStatus: WallSocketStatus? get() = wallSocket?.socketStatus

    /**
     * Set from the connect event in the forwarder and left empty until one arrives; safeDisconnect
     * does not reset it.
     */
    var wsId: String = ""
        private set

    val isWsConnected: Boolean get() = wallSocket?.isWsConnected() ?: false

    /** Waits until the socket is connected: false when it is not within [timeoutMillis]. */
    suspend fun awaitConnected(timeoutMillis: Long): Boolean =
        withTimeoutOrNull(timeoutMillis) {
            // Checks every 50 ms. withTimeoutOrNull returns null on timeout and the elvis operator
            // turns that into false, so a 200 ms limit allows about four checks.
            while (!isWsConnected) delay(50)
            true
        } ?: false

    /** 重新绑定事件出口：恢复拆除标记、更新 listener，并把内部转发器重新设给当前 socket；不获取 wsLock。 */
    fun rebindListener(listener: onWsListener) {
        resetTearingDown()
        addListener(listener)
        // Points the socket at the internal forwarder rather than at the given listener, so
        // changing the listener later needs no change to the socket.
        wallSocket?.mAsrListener = onWsListener
    }

    /**
     *  连接 WebSocket
     * @param url 连接地址
     * @param appKey 连接使用的 appKey
     */
    suspend fun safeConnect(url: String, appKey: String, listener: onWsListener) {
        Log.i(TAG, "[${WallSocketHeartbeatSource.ASR.label}] safeConnect")
        // Holding wsLock keeps a close from running in the middle of building the replacement
        // socket.
        wsLock.withLock {
            resetTearingDown()
            lastWsUrl = url
            lastWsAppKey = appKey
            addListener(listener)
            wallSocket = WallSocketMsg(url, appKey)
            wallSocket?.mAsrListener = onWsListener
            wallSocket!!.createSocket()
        }
    }

    /**
     * 断开链接
     */
    suspend fun safeDisconnect(retry: Boolean = false) {
        Log.i(TAG, "[${WallSocketHeartbeatSource.ASR.label}] safeDisconnect")
        // Set before waiting for the lock, so sends that arrive while a connect still holds wsLock
        // are already refused.
        markTearingDown()
        wsLock.withLock {
            // Setting the field to null before closing means a racing sendMessage sees no socket
            // and, because teardown is under way, returns false.
            val socket = synchronized(this@WsManager) { wallSocket.also { wallSocket = null } }
            socket?.close(retry)
            clearListener()
        }
    }

    fun sendMessage(data: ByteArray, mWsSendMessage: WsSendMessage): Boolean {
        if (tearingDown) {
            Log.w(
                TAG,
                "sendMessage dropped: tearing down. eventType=${mWsSendMessage.eventType} end=${mWsSendMessage.end} scene=${mWsSendMessage.scene}",
            )
            return false
        }
        // For example, after safeDisconnect followed by rebindListener, the flag is clear, a
        // listener is present and the url and app key are still cached, so the next send recreates
        // the socket.
        if (wallSocket == null) {
            val loggedWsUrl = lastWsUrl
            val loggedWsAppKey = lastWsAppKey
            if (!implicitReconnectEnabled) {
                Log.e(
                    TAG,
                    "sendMessage blocked: implicit reconnect disabled. eventType=${mWsSendMessage.eventType} end=${mWsSendMessage.end} scene=${mWsSendMessage.scene}",
                )
                return false
            }
            val currentListener = listener
            if (currentListener == null) {
                Log.w(
                    TAG,
                    "sendMessage dropped: wallSocket is null and listener cleared. eventType=${mWsSendMessage.eventType} end=${mWsSendMessage.end} scene=${mWsSendMessage.scene}",
                )
                return false
            }
            if (loggedWsUrl.isNullOrBlank() || loggedWsAppKey.isNullOrBlank()) {
                Log.e(
                    TAG,
                    "sendMessage dropped: wallSocket is null and no ws config cache. eventType=${mWsSendMessage.eventType} end=${mWsSendMessage.end} scene=${mWsSendMessage.scene}",
                )
                return false
            }
            Log.w(
                TAG,
                "sendMessage self-heal: wallSocket is null, recreate socket. eventType=${mWsSendMessage.eventType} end=${mWsSendMessage.end} scene=${mWsSendMessage.scene}",
            )
            // The teardown flag and the null check are read again under this manager's monitor, so
            // two concurrent senders build only one socket.
            synchronized(this) {
                if (tearingDown) return false
                if (wallSocket == null) {
                    val msg = WallSocketMsg(loggedWsUrl, loggedWsAppKey)
                    msg.mAsrListener = onWsListener
                    msg.createSocket()
                    wallSocket = msg
                }
            }
        }
        // Returns false if the socket became null after the check; otherwise it returns whatever
        // WallSocketMsg.sendMessage reports.
        return wallSocket?.sendMessage(data, mWsSendMessage) ?: false
    }

    /**
     * Non-null only while connected, and only when both the wsId from the connect event and the
     * cached app key are non-empty after trimming; an id of " " gives null.
     */
    val connectedCredentials: Pair<String, String>?
        get() {
            if (!isWsConnected) return null
            val id = wsId.trim()
            val key = lastWsAppKey?.trim().orEmpty()
            if (id.isEmpty() || key.isEmpty()) return null
            return Pair(id, key)
        }

    /**
     * The same forwarder is installed on every socket. Each callback reads the current listener
     * when it runs, so clearing or rebinding the listener takes effect without touching the
     * socket, and runCatching stops exceptions thrown by the listener.
     */
    private val onWsListener = object : onWsListener {

        override fun onAsrEmotionResult(st: St) {
            runCatching {
                listener?.onAsrEmotionResult(st)
            }
        }

        override fun onAsrError(asrError: AsrError) {
            runCatching {
                listener?.onAsrError(asrError)
            }

        }

        override fun onAsrFinish() {
            // Unlike the other callbacks, this one is not wrapped, so an exception from the
            // listener propagates to the caller.
            listener?.onAsrFinish()
        }

        override fun onAsrNext(result: AsrResultBeanVm, st: St) {
            runCatching {
                listener?.onAsrNext(result, st)
            }
        }

        override fun onAsrStart() {
            runCatching {
                listener?.onAsrStart()
            }
        }

        override fun onCallRecordingInterpretationResult(ext: StreamSpeechResultBeanVm) {
            runCatching {
                listener?.onCallRecordingInterpretationResult(ext)
            }
        }

        override fun onWelnoVelInterpretationResult(ext: StreamSpeechResultBeanVm) {
            runCatching {
                listener?.onWelnoVelInterpretationResult(ext)
            }
        }

        override fun onEventConnect(wsId: String, wsAppKey: String) {
            // wsId is stored before the listener runs; the wsAppKey argument is passed on but not
            // cached, so connectedCredentials still uses the key saved by safeConnect.
            this@WsManager.wsId = wsId
            runCatching {
                listener?.onEventConnect(wsId, wsAppKey)
            }
        }


        override fun onEventState(state: WallSocketStatus) {
            runCatching {
                listener?.onEventState(state)
            }
        }

        override fun onSendEvent(mWsSendMessage: WsSendMessage) {
            runCatching {
                listener?.onSendEvent(mWsSendMessage)
            }
        }

        override fun onSimultaneousAutoPlay(
            result: ByteArray,
            audioDirection: String,
            meta: HeadsetTtsWsChunkMeta,
        ) {
            runCatching {
                listener?.onSimultaneousAutoPlay(result, audioDirection, meta)
            }
        }

        override fun onSimultaneousInterpretationResult(ext: StreamSpeechResultBeanVm) {
            runCatching {
                listener?.onSimultaneousInterpretationResult(ext)
            }
        }

        override fun onSpeechSynthesis(
            result: ByteArray,
            id: String,
            hashUid: String?,
            text: String,
        ) {
            runCatching {
                listener?.onSpeechSynthesis(result, id, hashUid, text)
            }
        }

        override fun onTranslateResult(result: StreamSpeechResultBeanVm) {
            runCatching {
                listener?.onTranslateResult(result)
            }
        }

        override fun onfflineResult(result: OfflineResultBean) {
            runCatching {
                listener?.onfflineResult(result)
            }
        }
    }
}
