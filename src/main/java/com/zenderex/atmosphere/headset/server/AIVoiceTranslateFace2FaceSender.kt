/*
 * Forwards only translated text to the case as face-to-face speech for a fixed role and ignores
 * all other AI data. The language is fixed at construction unless it is -1, in which case the
 * inherited code is used. Sending requires the case to be command-ready or recoverable. senderEnd
 * checks only the BLE connection.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * ai 受话
 */
open class AIVoiceTranslateFace2FaceSender(val role: Int, val language: Int = -1) :
    AIEmptyLatterSender() {

    companion object {

        private const val TAG = "BleImpl"
    }

    /**
     * 发送数据
     */
    override suspend fun sender(data: AiData) {
        if (data is AiData.TranslateLatter) {
            // Always passes the constructor role; transformLangCode ignores the flag when a fixed
            // language was given.
            sendVoiceTranslationLatter(role, transformLangCode(true), data.text)
        }
    }

    /**
     * 发送结束
     */
    override suspend fun senderEnd() {
        if (!IDeviceManager.get().getTwsInfo().isCaseBleConnected()) {
            Log.d(TAG, " case not connected")
            return
        }
        UnifiedEarphoneCommandSupport.cabVoiceTranslationContentEndFromLink(Utils.getApp())
    }

    /**
     * 发送 TTS 文字
     *
     * @return 是否成功
     */
    suspend fun sendVoiceTranslationLatter(
        role: Int,
        language: Int,
        content: String,
    ): Boolean {
        IDeviceManager.get().getTwsInfo()
        // A failed readiness check or recovery returns false before any command is sent.
        if (!ensureCaseCommandReadyOrRecover("voice_translate_face2face_tts")) {
            return false
        }
        return try {
            // A null response fails the equality check, so it counts as failure just like an
            // exception.
            UnifiedEarphoneCommandSupport.cabVoiceTranslationFace2FaceFromLink(
                Utils.getApp(),
                role,
                language,
                content
            )?.result == 0
        } catch (_: Exception) {
            false
        }
    }

    override fun transformLangCode(isTranslate: Boolean): Int {
        // For example, AIVoiceTranslateFace2FaceSender(1, 0) always yields 0, while
        // AIVoiceTranslateFace2FaceSender(0) defers to the base class.
        return if (language != -1) {
            language
        } else {
            super.transformLangCode(isTranslate)
        }
    }

}
