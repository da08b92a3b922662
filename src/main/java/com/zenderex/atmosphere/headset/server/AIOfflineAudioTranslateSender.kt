/*
 * Reacts only to TranslateLatter data and ignores its text. It asks the earphone case to start
 * offline audio translation, but only once the case command is reported ready or recovered.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.headset.IDeviceManager

class AIOfflineAudioTranslateSender (

) : AIAudioTranslateSender() {

    private suspend fun sendOfflineAudioTranslateLatter() {
        val currentDevice = IDeviceManager.get().getTwsInfo()
        // The command is skipped when ensureCaseCommandReadyOrRecover returns false for
        // "offline_tts".
        if (ensureCaseCommandReadyOrRecover("offline_tts")) {
            UnifiedEarphoneCommandSupport.cabOfflineAudioTranslationFromLink(Utils.getApp())
        }
    }

    override suspend fun sender(data: AiData) {
        if (data is AiData.TranslateLatter) {
            sendOfflineAudioTranslateLatter()
        }
    }

    companion object {
        private const val TAG = "BleImpl"
    }
}
