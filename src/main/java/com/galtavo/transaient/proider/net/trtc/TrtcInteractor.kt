/*
 * Wraps HomeService calls for joining, creating and querying call rooms and fetching signatures.
 * Each suspend method builds a Gson JsonObject from its arguments, converts it with toRequestBody
 * and calls the matching HomeService endpoint inside requestWithTimeout, whose result each method
 * returns. The only state is the injected service, so this class imposes no call order.
 */
package com.galtavo.transaient.proider.net.trtc

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.proider.net.HomeService
import com.galtavo.transaient.proider.net.toRequestBody
import com.google.gson.JsonObject
import com.galtavo.transaient.proider.net.requestWithTimeout

class TrtcInteractor(private val generalService: HomeService) {

    suspend fun requestJoinRoom(wsId: String) = requestWithTimeout("requestJoinRoom") {
        val jsonObject = JsonObject().apply {
            addProperty("wsId", wsId)
        }
        generalService.requestJoinRoom(jsonObject.toRequestBody())
    }


    /**
     * 拒绝语音或视频通话
     */
    suspend fun rejectVideoRequest(roomId: String) = requestWithTimeout("rejectVideoRequest") {
        val jsonObject = JsonObject().apply {
            addProperty("roomId", roomId)
            // The status is fixed and added as the string "2", so the JSON carries it quoted, not
            // as a number.
            addProperty("callStatus", "2")
        }
        generalService.rejectVideoRequest(jsonObject.toRequestBody())
    }

    /**
     * No label is passed, so requestWithTimeout falls back to its default parameter, as in
     * postCallback.
     */
    suspend fun getRoomInfo(roomId: String) = requestWithTimeout {
        val jsonObject = JsonObject().apply {
            addProperty("roomId", roomId)
        }
        generalService.getRoomInfo(jsonObject.toRequestBody())
    }

    suspend fun conferenceHistory(pageIndex: Int, pageSize: Int) = requestWithTimeout("conferenceHistory") {
        val jsonObject = JsonObject().apply {
            // Int arguments go in as JSON numbers, for example pageIndex 1 and pageSize 20 give
            // {"pageIndex":1,"pageSize":20}.
            addProperty("pageIndex", pageIndex)
            addProperty("pageSize", pageSize)
        }
        generalService.conferenceHistory(jsonObject.toRequestBody())
    }

    /**
     * 以 callId 上报通话回调
     */
    suspend fun postCallback(roomId: String) = requestWithTimeout {
        val jsonObject = JsonObject().apply {
            // The roomId argument is sent under the key callId; no roomId key is included.
            addProperty("callId", roomId)
        }
        generalService.postCallback(jsonObject.toRequestBody())
    }

    /**
     * 创建房间
     * sourceLanguage: 创建时的音源
     * targetLanguage: 翻译语言
     */
    suspend fun createRoom(sourceLanguage: LanguageBean, targetLanguage: LanguageBean) = requestWithTimeout("createRoom") {
        val jsonObject = JsonObject().apply {
            // Each LanguageBean supplies langCode and langCn; the source maps to
            // language/languageCn, the target to targetLanguage/targetLanguageCn.
            addProperty("language", sourceLanguage.langCode)
            addProperty("languageCn", sourceLanguage.langCn)
            addProperty("targetLanguage", targetLanguage.langCode)
            addProperty("targetLanguageCn", targetLanguage.langCn)
        }
        generalService.createRoom(jsonObject.toRequestBody())
    }

    /**
     * 获取签名
     */
    suspend fun getUserSign(userSign: String) = requestWithTimeout("getUserSign") {
        val jsonObject = JsonObject().apply {
            // The userSign argument is sent under the key userId, to the getUsrSig endpoint.
            addProperty("userId", userSign)
        }
        generalService.getUsrSig(jsonObject.toRequestBody())
    }

    /**
     * 获取会议房间语言
     */
    suspend fun getRoomLanguage(roomId: String) = requestWithTimeout("getRoomLanguage") {
        val jsonObject = JsonObject().apply {
            addProperty("roomId", roomId)
        }
        generalService.getRoomLanguage(jsonObject.toRequestBody())
    }
    suspend fun getRtcShare(roomId: String) = requestWithTimeout("getRtcShare") {
        val jsonObject = JsonObject().apply {
            // Same single roomId body as getRoomLanguage, sent to a different endpoint.
            addProperty("roomId", roomId)
        }
        generalService.getRtcShare(jsonObject.toRequestBody())
    }
}
