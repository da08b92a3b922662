/*
 * Holds one websocket request envelope that Gson writes with the snake_case keys, with cmd and
 * request_id already filled in by default.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import com.galtavo.entity.ws.WsSendMessage
import com.google.gson.annotations.SerializedName
import java.util.UUID

class WsRequestDTO {

    @SerializedName("cmd")
    var cmd: String? = "push_server"

    @SerializedName("appkey")
    var appKey: String? = null

    // Setting the message also copies its socket id into fromWsId
    @SerializedName("data")
    var data: WsSendMessage? = null
        set(value) {
            field = value
            // Assigning null clears fromWsId too, and a fromWsId set by hand lasts only until data
            // is next assigned.
            fromWsId = value?.wsId
        }

    @SerializedName("request_id")
    var requestId: String? = UUID.randomUUID().toString()

    @SerializedName("binary_data")
    var binaryData: ByteArray? = null

    @SerializedName("from_ws_id")
    var fromWsId: String? = null
}
