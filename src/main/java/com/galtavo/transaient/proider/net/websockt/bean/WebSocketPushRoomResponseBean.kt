/*
 * Deserializes a pushed room message into its type string and a room holder, using the shared Gson
 * instance.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import com.galtavo.transaient.proider.gson.GsonHelper
import java.io.Serializable

open class WebSocketPushRoomResponseBean(
    var data: WebSocketRoomBean? = null,
    var type: String? = null
): Serializable {
    companion object {
        fun parsePushRoom(json: String): WebSocketPushRoomResponseBean {
            return GsonHelper.gson.fromJson(json, WebSocketPushRoomResponseBean::class.java)
        }
    }
}
