/*
 * Carries optional extra fields of a websocket message, including a nested streaming speech
 * result; Gson alternate names let snake_case or other key spellings fill the same property.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * packetIndex accepts seven key names, so whichever one the sender uses lands in the same String;
 * audioDirection is the only mutable field.
 */
data class WebSocketExtBean(
    val speech: StreamSpeechResultBean? =null,

    val scene: String? = "",

    val text: String? =  "",

    val localNum: String? =  "",
    
    val taskId: String? =  "",
    
    val end: Boolean = false,
    
    @SerializedName(value = "audioDirection", alternate = ["audio_direction"])
    var audioDirection: String? =  null,
    
    val type: String?  =  "",


    @SerializedName(value = "reqId", alternate = ["req_id"])
    val reqId: String? = null,

    @SerializedName(value = "isStream", alternate = ["is_stream"])
    val isStream: Boolean? = null,

    @SerializedName(
        value = "packetIndex",
        alternate = ["packet_index", "packetId", "packet_id", "packageId", "package_id",  "packInfo"]
    )
    val packetIndex: String? = null
): Serializable
