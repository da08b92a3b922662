/*
 * Routes AI text to one of nine prebuilt senders chosen by the numeric currentType, and can ask
 * the case to open AI. Each sender is created once per instance and reused across calls. sender
 * and senderEnd use the same code-to-sender mapping, so an end reaches the sender that got the
 * data only if currentType is unchanged between the calls.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * ai 服务
 */

class AIServiceImpl : AIService() {

    val audioTranslateSender: IAILatterSender = AIAudioTranslateSender()
    val offlineAudioTranslateSender: IAILatterSender = AIOfflineAudioTranslateSender()
    val voiceTranslateSender: IAILatterSender = AIVoiceTranslateSender()

    val interpretationSender: IAILatterSender = AIInterpretationSender()

    val welnoVelSender: IAILatterSender = AIWelnoVelSender()

    /**
     * Role 0 with language left at -1, so the sender falls back to the inherited language code.
     */
    val voiceTranslateRoleRightSender: IAILatterSender = AIVoiceTranslateFace2FaceSender(0)

    val voiceTranslateRoleLeftSender: IAILatterSender = AIVoiceTranslateFace2FaceSender(1)

    /**
     * Fixed language 0 with role 1; the mode 9 sender swaps both to role 0 and language 1.
     */
    val voiceTranslateFace2FaceRoleZhSender: IAILatterSender =
        AIVoiceTranslateFace2FaceSender(1, 0)

    val voiceTranslateFace2FaceRoleEnSender: IAILatterSender =
        AIVoiceTranslateFace2FaceSender(0, 1)

    /**
     * 打开ai
     */
    suspend fun openAi(value: CabAiOpenValue): Boolean {
        // Returns false without sending when the case BLE link is down.
        if (!IDeviceManager.get().getTwsInfo().isCaseBleConnected()) return false
        return try {
            // Only a result of 0 counts as opened; any exception also yields false.
            UnifiedEarphoneCommandSupport.cabAiOpenFromLink(Utils.getApp(), value).result == 0
        } catch (_: Exception) {
            false
        }
    }

    /**
     * 发送数据
     */
    override suspend fun sender(data: AiData) {
        // Code 5 and any unlisted value match no branch, so the data is dropped.
        when (currentType) {
            1 -> audioTranslateSender.sender(data)

            2 -> voiceTranslateSender.sender(data)

            3 -> interpretationSender.sender(data)

            4 -> offlineAudioTranslateSender.sender(data)

            10 -> welnoVelSender.sender(data)

            6 -> voiceTranslateRoleLeftSender.sender(
                data
            )

            7 -> voiceTranslateRoleRightSender.sender(
                data
            )

            8 -> voiceTranslateFace2FaceRoleZhSender.sender(data)

            9 -> voiceTranslateFace2FaceRoleEnSender.sender(data)
        }
    }

    /**
     * Must mirror the mapping in sender so that each mode ends on the sender it used.
     */
    override suspend fun senderEnd() {
        when (currentType) {
            1 -> audioTranslateSender.senderEnd()

            2 -> voiceTranslateSender.senderEnd()

            3 -> interpretationSender.senderEnd()

            4 -> offlineAudioTranslateSender.senderEnd()

            10 -> welnoVelSender.senderEnd()

            6 -> voiceTranslateRoleLeftSender.senderEnd()

            7 -> voiceTranslateRoleRightSender.senderEnd()

            8 -> voiceTranslateFace2FaceRoleZhSender.senderEnd()

            9 -> voiceTranslateFace2FaceRoleEnSender.senderEnd()

        }
    }
}
