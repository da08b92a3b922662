/*
 * Streams interpretation text to the case. sender sends TranslateLatter items with isTranslate
 * true and the target language, and OriginLatter items with false and the origin language,
 * ignoring other AiData. senderEnd sends the end command. Both paths check only that the case BLE
 * link is up, with no recovery attempt.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * 耳机发送AI同声传译
 *
 */
open class AIInterpretationSender : AIEmptyLatterSender() {

    companion object {
        private const val TAG = "BleImpl"
    }
    /**
     * Returns false when the case is disconnected, when the call throws, or when the result is
     * null or nonzero.
     */
    suspend fun sendInterpretationLatter(isTranslate: Boolean, language: Int, content: String) : Boolean {
        if(!IDeviceManager.get().getTwsInfo().isCaseBleConnected()) {
            Log.d(TAG, " case not connected")
            return false
        }

        return try {
            val result = UnifiedEarphoneCommandSupport.cabInterpretationContentFromLink(
                Utils.getApp(),
                isTranslate,
                language,
                content,
            )
            result?.result == 0
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun sender(data: AiData) {
        when(data) {
            is AiData.TranslateLatter -> {
                // The Boolean results are ignored, so a failed item does not stop later ones.
                sendInterpretationLatter(true, transformLangCode(true), data.text)
            }
            is AiData.OriginLatter-> {
                sendInterpretationLatter(false, transformLangCode(false), data.text)
            }
            else -> {}
        }
    }

    override suspend fun senderEnd() {
        if(!IDeviceManager.get().getTwsInfo().isCaseBleConnected()) {
            Log.d(TAG, " case not connected")
            return
        }
        UnifiedEarphoneCommandSupport.cabInterpretationContentEndFromLink(Utils.getApp())
    }
}
