/*
 * Owns at most one WebSocketMessageHandler and replaces it or tears it down under a mutex, so
 * connect and disconnect calls from coroutines run one at a time.
 */
package com.galtavo.transaient.proider.net.trtc

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.websockt.WallSocketHeartbeatSource
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus
import com.galtavo.transaient.proider.net.websockt.onLongConnectListener
import com.galtavo.transaient.proider.net.websockt.onWsMessageListener
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WebsocketManager {
    private var wallSocket: WebSocketMessageHandler? = null
    private var connectListener: onLongConnectListener? = null
    private var messageListener: onWsMessageListener? = null
    var wsId: String = ""
        private set

    private val wsLock = Mutex()

    private val TAG = "WebsocketManager"

    private fun setListener(eventConnect: onLongConnectListener) {
        this.connectListener = eventConnect
    }

    private fun setListener(eventConnect: onWsMessageListener) {
        this.messageListener = eventConnect
    }

    fun clearListener() {
        this.messageListener = null
        this.connectListener = null
    }

    /**
     * With no socket, these queries report a null status and not connected.
     */
    fun getSocketStatus(): WallSocketStatus? = wallSocket?.socketStatus

    fun isWsConnected(): Boolean = wallSocket?.isWsConnected() ?: false

    suspend fun safeConnect(
        url: String,
        appKey: String,
        connectListener: onLongConnectListener,
        messageListener: onWsMessageListener
    ) {
        Log.i(TAG, "[${WallSocketHeartbeatSource.TRTC.label}] safeConnect")
        wsLock.withLock {
            // Any previous socket is closed before the replacement is built, so a reconnect does
            // not leave the old one running.
            wallSocket?.close()
            wallSocket = WebSocketMessageHandler(url,appKey)
            // Listeners are attached before createSocket so that the first state and connect
            // events can reach them.
            wallSocket?.apply {
                mConnectListener = connectListener
            }
            wallSocket?.apply {
                mWsMessageListener = messageListener
            }
            // wallSocket was assigned just above inside the lock, so it is non-null here.
            wallSocket!!.createSocket()
        }
    }

    suspend fun safeDisconnect() {
        Log.i(TAG, "[${WallSocketHeartbeatSource.TRTC.label}] safeDisconnect")
        wsLock.withLock {
            wallSocket?.close()
            // Dropping the reference makes later status queries return null or false.
            wallSocket = null
            clearListener()
        }
    }

}
