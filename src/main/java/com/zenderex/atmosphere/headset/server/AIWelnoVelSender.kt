/*
 * Streams call-translation text to the case the same way as the interpretation sender, but picks
 * languages from the last recorded audio direction held in the shared companion field. senderEnd
 * clears that direction before checking the link, so the next session starts with no direction
 * even when the end command is skipped.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager
import java.util.Locale

/**
 * 耳机发送AI通话翻译
 *
 */
open class AIWelnoVelSender : AIEmptyLatterSender() {
    /**
     * Returns true only for a non-null result with code 0; a disconnected case or an exception
     * gives false.
     */
    private suspend fun sendWelnoVelLatter(isTranslate: Boolean, language: Int, content: String) : Boolean {
        if(!IDeviceManager.get().getTwsInfo().isCaseBleConnected()) {
            Log.d(TAG, " case not connected")
            return false
        }

        return try {
            val result = UnifiedEarphoneCommandSupport.cabWelnoVelContentFromLink(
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
                sendWelnoVelLatter(true, transformLangCode(true), data.text)
            }
            is AiData.OriginLatter-> {
                sendWelnoVelLatter(false, transformLangCode(false), data.text)
            }
            else -> {}
        }
    }

    override suspend fun senderEnd() {
        lastThfyCabAudioDirection = null
        if(!IDeviceManager.get().getTwsInfo().isCaseBleConnected()) {
            Log.d(TAG, " case not connected")
            return
        }
        UnifiedEarphoneCommandSupport.cabWelnoVelContentEndFromLink(Utils.getApp())
    }

    /**
     * Example: a stored " dl" normalizes to "DL", so isTranslate true gives the target language;
     * with no direction recorded, isTranslate true gives the origin language instead.
     */
    override fun transformLangCode(isTranslate: Boolean) : Int{
        val d = IDeviceManager.get()
        val dir = lastThfyCabAudioDirection?.trim()?.uppercase(Locale.US) ?: ""
        // 方向为 UL/DL 时按传入的 isTranslate 取语言，否则取相反的语言
        val wantTargetLang =
            when (dir) {
                "UL", "DL" -> isTranslate
                else -> !isTranslate
            }
        return if (wantTargetLang) d.currentAiTargetLang else d.currentAiOriginLang
    }

    /**
     * The field is volatile, so a direction written on one thread is visible to transformLangCode
     * on another.
     */
    companion object {
        /** 最近一次记录的通话翻译音频方向（UL/DL），结束发送时清空。 */
        @Volatile
        @JvmField
        var lastThfyCabAudioDirection: String? = null

        private const val TAG = "BleImpl"
    }
}
