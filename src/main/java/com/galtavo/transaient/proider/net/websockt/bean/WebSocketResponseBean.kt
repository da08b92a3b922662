/*
 * Decodes an ASR websocket response in two stages: Gson reads the outer envelope, then the message
 * string inside it is parsed again as JSON and its scene value decides which result bean gets
 * filled. The chosen bean is stored on one of the data object's result fields, and the scene is
 * copied onto the response so callers can tell which field to read.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.isAiCallSceneCode
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class WebSocketResponseBean(
    @SerializedName("data")
    val data: WebSocketWSIDBean? = null,
    var scene: String? = null
) : BaseWebSocketResponseBean(), Serializable {
    companion object {

        fun parseAsrResult(json: String): WebSocketResponseBean {
            val asrResult = GsonHelper.gson.fromJson(json, WebSocketResponseBean::class.java)
            // Missing data or an empty message skips the inner parse, leaving every result field
            // and the scene null.
            val message = asrResult.data?.message ?: ""
            if (message.isNotEmpty()) {

                val result2 = JsonParser.parseString(message).asJsonObject
                // The inner object must hold a scene string; a missing key, or a message that is
                // not a JSON object, makes this throw.
                val scene = result2["scene"].asString
                if (scene == SceneType.PhoneticTranslation.code) { // 同声传译
                    val result = GsonHelper.gson
                        .fromJson(result2, StreamSpeechResultBean::class.java)
                    asrResult.data?.streamSpeechResult = result
                } else if (scene == SceneType.RecordingTranscription.code ||
                    scene == SceneType.CallRecording.code ||
                    scene == SceneType.AiDDH.code ||
                    scene == SceneType.AiLyzx.code
                ) { // 录音转写  //语音识别-电话回访
                    val result = GsonHelper.gson.fromJson(result2, AsrResultBean::class.java)
                    asrResult.data?.arsResult = result
                } else if (scene == SceneType.SpeechSynthesis.code) {//语音合成
                    val result = GsonHelper.gson.fromJson(result2, AsrResultBean::class.java)
                    asrResult.data?.arsResult = result
                } else if (scene == SceneType.OfflineCallRecording.code || scene == SceneType.OfflineLiveRecording.code || scene == SceneType.OfflineTranscription.code) {
                    val result = GsonHelper.gson.fromJson(result2, OfflineResultBean::class.java)
                    asrResult.data?.offlineResult = result
                    Log.e("asrResult", "offlineResult: $result")
                } else if (scene.isAiCallSceneCode()){
                    val result = GsonHelper.gson.fromJson(result2, AsrResultBean::class.java)
                    asrResult.data?.arsResult = result
                }
                // This is recorded even when no branch matched, in which case no result field was
                // set.
                asrResult.scene = scene
            }
            return asrResult
        }
    }
}
