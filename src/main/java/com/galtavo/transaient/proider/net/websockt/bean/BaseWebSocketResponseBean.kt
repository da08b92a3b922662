/*
 * Models the common fields of a WebSocket message as read-only nullable strings that default to
 * null. Gson's SerializedName maps snake_case JSON keys such as from_ws_id and status_code onto
 * camelCase properties, while appkey, cmd and message keep their own names. The class is open so
 * subclasses can add fields.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import com.google.gson.annotations.SerializedName

open class BaseWebSocketResponseBean(

    val appkey: String? = null,
    val cmd: String? = null,

    /**
     * ws消息发送方 ws id
     */
    @SerializedName("from_ws_id")
    val fromWsId: String? = null,
    /**
     * 自定义信息
     */
    val message: String? = null,

    /**
     * 消息id
     */
    @SerializedName("request_id")
    val requestId: String? = null,

    @SerializedName("room_id")
    val roomId: String? = null,

    /**
     * 服务器发送消息的时间
     */
    @SerializedName("send_time")
    val sendTime: String? = null,

    /**
     * ws服务器服务状态码
     */
    @SerializedName("status_code")
    val statusCode: String? = null,

    /**
     * ws消息接收方 ws id
     */
    @SerializedName("to_ws_id")
    val toWsId: String? = null,

    )
