/*
 * Holds the ws_id and raw message of a response; parseAsrResult fills at most one of the three
 * result fields, chosen by the inner scene.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WebSocketWSIDBean(
    @SerializedName("ws_id")
    val wsId: String? = null,
    @SerializedName("message")
    val message: String,
    var arsResult: AsrResultBean? = null,
    var streamSpeechResult: StreamSpeechResultBean? = null,
    var offlineResult: OfflineResultBean? = null,
    var aucTaskId:  String? = "",
): Serializable {

}
