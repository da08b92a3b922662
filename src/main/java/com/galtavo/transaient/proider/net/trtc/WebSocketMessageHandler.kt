/*
 * Handles text frames from a long connection whose heartbeat source is TRTC. Each message is
 * parsed as JSON and routed by its cmd field into callbacks on two listeners. State changes go to
 * mConnectListener, and a connect reply starts the heartbeat and reports the connection id. Ping
 * replies go to the inherited heartbeat check, and room pushes go to mWsMessageListener.
 * WebsocketManager assigns both listeners before it calls createSocket.
 */
package com.galtavo.transaient.proider.net.trtc

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.websockt.SocketCmd
import com.galtavo.transaient.proider.net.websockt.WallSocket
import com.galtavo.transaient.proider.net.websockt.WallSocketHeartbeatSource
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus
import com.galtavo.transaient.proider.net.websockt.bean.WebSocketByteResponseBean
import com.galtavo.transaient.proider.net.websockt.bean.WebSocketPushRoomResponseBean
import com.galtavo.transaient.proider.net.websockt.bean.WebSocketResponseBean
import com.galtavo.transaient.proider.net.websockt.onLongConnectListener
import com.galtavo.transaient.proider.net.websockt.onWsMessageListener
import org.json.JSONObject

open class WebSocketMessageHandler(
    url: String,
    appKey: String
) : WallSocket(url,appKey) {

    /**
     * Both listeners are optional, and the matching events are dropped while either one is unset.
     */
    internal var mConnectListener: onLongConnectListener? = null
    internal var mWsMessageListener: onWsMessageListener? = null

    override fun getHeartbeatSource(): WallSocketHeartbeatSource =
        WallSocketHeartbeatSource.TRTC

    override fun onStateChange(value: WallSocketStatus) {
        Log.d("onStateChange", "长连接状态 onEventState: $value  $mConnectListener")
        mConnectListener?.onEventState(value)
    }

    private val TAG = "WebSocketMessageHandler"

    /**
     * 处理websocket的返回
     * @param message
     */
    override fun dealMessage(message: String) {
        try {
            val rObject = JSONObject(message)
            // A message without a string cmd field throws here, and the outer catch only prints
            // the exception.
            val cmd = rObject.getString("cmd")
            when (cmd) {
                SocketCmd.connect.code -> {
                    val parseAsrResult = WebSocketResponseBean.parseAsrResult(message)
                    // A missing appkey is reported as an empty string.
                    val appkey = parseAsrResult.appkey ?: ""
                    // Nothing happens unless both data and wsId are present, and the heartbeat is
                    // started with the id before the listener hears of the connection.
                    parseAsrResult.data?.let { data ->
                        data.wsId?.let { wsId ->
                            startHeart(wsId)
                            mConnectListener?.onEventConnect(wsId, appkey)
                        }
                    }
                }
                SocketCmd.push_binary_message.code -> {
                    val parseAsrResult = WebSocketByteResponseBean.parseAsrResult(message)
                    if (ProviderApplicationInfo.isOutLog) {
                        parseAsrResult.copy().data = null
                    }
                }
                SocketCmd.ping.code -> completeHeartbeatIfPingAck(message)
                SocketCmd.pushRoom.code -> {
                    try {
                        // The room payload arrives as a string in the data field and is parsed on
                        // its own, and any failure in this branch is swallowed without logging.
                        val dataText = rObject.getString("data")
                        val parsePushRoom = WebSocketPushRoomResponseBean.parsePushRoom(dataText)
                        // Only the video_room and call_closed types trigger callbacks, and a
                        // video_room push without a roomId is logged but not forwarded.
                        if (parsePushRoom.type == "video_room") {
                            val roomId = parsePushRoom.data?.roomId
                            Log.e(TAG, "dealMessage pushRoom $roomId")
                            if (roomId != null) {
                                mWsMessageListener?.onWsMessage(roomId)
                            }
                        } else if (parsePushRoom.type == "call_closed") {
                            mWsMessageListener?.onWsStop()
                        }
                    } catch (_: Exception) {
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
