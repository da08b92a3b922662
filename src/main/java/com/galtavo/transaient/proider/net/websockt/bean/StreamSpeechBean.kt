package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 实时语音翻译消息体
 */
@Parcelize
data class StreamSpeechBean(
    val bg: Int,
    var context: String,
    val ed: Int,
    val from: String,
    var partial: Boolean,
    var seg: Boolean? = null,
    @SerializedName(value = "segId", alternate = ["seg_id"])
    val segId: Int,
    val to: String,
    @SerializedName(value = "tranContent", alternate = ["tran_content"])
    var tranContent: String,
    val transPattern: String,
    @SerializedName(value = "requestId", alternate = ["RequestId"])
    val requestId: String,
    @SerializedName(value = "audioDirection", alternate = ["audio_direction"])
    var audioDirection: String? = "",
):Parcelable
