/*
 * No-op base for letter senders, so subclasses override only what they need. It also supplies
 * shared helpers that read the current AI language and pass the case-command readiness check to
 * the general headset service.
 */
package com.zenderex.atmosphere.headset.server

import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * 空的发送信的实现，给不想实现的却要实现实现类默认使用
 *
 */
open class AIEmptyLatterSender : IAILatterSender{

    override suspend fun sender(data: AiData) {

    }

    override suspend fun senderEnd() {
    }

    /**
     * true gives the current target language and false the origin language; subclasses may
     * override this mapping.
     */
    open fun transformLangCode(isTranslate: Boolean): Int {
        val deviceManager = IDeviceManager.get()
        return if (isTranslate) {
            deviceManager.currentAiTargetLang
        } else {
            deviceManager.currentAiOriginLang
        }
    }

    suspend fun ensureCaseCommandReadyOrRecover(from: String): Boolean {
        return HeadsetServices.general.ensureCabCommandReadyOrRecover(from)
    }

    companion object {
        private const val TAG = "BleImpl"
    }
}
