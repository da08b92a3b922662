/*
 * Sends translated text and original text to the case, tagged with a translate flag, and signals
 * the end of content. The language code for each kind comes from transformLangCode with the
 * matching flag. Any other AI data type is ignored.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * ai 受话
 */
open class AIVoiceTranslateSender : AIEmptyLatterSender() {

    companion object {

        private const val TAG = "BleImpl"
    }

    /**
     * 发送数据
     */
    override suspend fun sender(data: AiData) {

        if (data is AiData.TranslateLatter) {
            // true marks translated text; the OriginLatter branch below sends false with the
            // origin language.
            sendVoiceTranslationLatter(true, transformLangCode(true), data.text)

        } else if (data is AiData.OriginLatter) {
            sendVoiceTranslationLatter(false, transformLangCode(false), data.text)

        }
    }

    /**
     * Sends the end marker only when the case BLE is connected; otherwise it logs and returns.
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
        isTranslate: Boolean,
        language: Int,
        content: String,
    ): Boolean {
        IDeviceManager.get().getTwsInfo()
        if (!ensureCaseCommandReadyOrRecover("voice_translate_tts")) {
            return false
        }
        // Success only when the response exists and its result is 0; exceptions give false.
        return try {
            UnifiedEarphoneCommandSupport.cabVoiceTranslationContentFromLink(
                Utils.getApp(),
                isTranslate,
                language,
                content,
            )?.result == 0
        } catch (_: Exception) {
            false
        }
    }
}
