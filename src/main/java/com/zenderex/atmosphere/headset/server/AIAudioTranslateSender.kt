/*
 * Sends AI translation text to the case as audio-translation content. sender forwards only
 * TranslateLatter items, and senderEnd closes the stream. Each send first runs the base
 * readiness-or-recovery check, while senderEnd only checks the case BLE link and skips the end
 * command when the link is down.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * 耳机发送AI译文音频
 *
 */
open class AIAudioTranslateSender : AIEmptyLatterSender() {

    companion object {
        private const val TAG = "BleImpl"
    }
    override suspend fun sender(data: AiData) {
        when(data) {
            is AiData.TranslateLatter -> {
                // The time argument is fixed at 0, and the Boolean result is dropped, so a failed
                // send is not reported to the caller.
                sendAudioTranslateLatter(0, data.text)
            }

            else -> {}
        }
    }

    override suspend fun senderEnd() {
        if(!IDeviceManager.get().getTwsInfo().isCaseBleConnected()) {
            Log.d(TAG, " case not connected")
            return
        }
        UnifiedEarphoneCommandSupport.cabAudioTranslationContentEndFromLink(Utils.getApp())
    }



    /**
     * Returns true only when the command's result code is 0; a failed readiness check or any
     * exception gives false.
     */
    suspend fun sendAudioTranslateLatter(timeSec: Int, content: String): Boolean {
        val bleInfo = IDeviceManager.get().getTwsInfo()
        if (!ensureCaseCommandReadyOrRecover("audio_translate_tts")) {
            return false
        }
        val action = transformLangCode(true)
        return try {
            val result = UnifiedEarphoneCommandSupport.cabAudioTranslationContentFromLink(
                Utils.getApp(),
                action,
                timeSec,
                content,
            )
            result.result == 0
        } catch (e: Exception) {
            false
        }
    }
}
