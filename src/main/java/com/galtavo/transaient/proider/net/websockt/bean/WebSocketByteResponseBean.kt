/*
 * Holds a websocket reply carrying integer data and an extension bean.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import com.galtavo.transaient.proider.gson.GsonHelper

data class WebSocketByteResponseBean(
    var data: List<Int>? = null,
    val ext: WebSocketExtBean? = null
) : BaseWebSocketResponseBean() {

    companion object {
        fun parseAsrResult(json: String): WebSocketByteResponseBean {
            // parseAsrResult builds this from JSON through the shared Gson instance, and the !!
            // throws whenever Gson yields null.
            return GsonHelper.gson.fromJson(json, WebSocketByteResponseBean::class.java)!!
        }
    }
}
