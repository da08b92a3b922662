package com.zenderex.atmosphere.headset.server

import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand

// Wraps headset translation and interpretation commands sent over a cab link: each
// suspend function runs one command through the executor and unwraps its result.
object UnifiedEarphoneCommandSupport {

    /**
     * One executor is created when the object is first touched and shared by every command here.
     * Calls may therefore share its state.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    suspend fun cabWelnoVelContentFromLink(
        context: Context,
        isTranslate: Boolean,
        language: Int,
        contentStr: String
    ): CabAIContentPackInfo? {
        // The tag names the calling function so the link lookup can be traced to it. Each function
        // passes its own tag.
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabWelnoVelContentFromLink")
        // Passing applicationContext means the target never holds on to a caller's Activity or
        // Service context beyond that component's lifetime.
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabWelnoVelContent(
                isTranslate,
                language,
                contentStr
            )
        )
        return unwrapCabAIContent(result, "cabWelnoVelContentFromLink")
    }

    suspend fun cabVoiceTranslationContentFromLink(
        context: Context,
        isTranslate: Boolean,
        language: Int,
        contentStr: String
    ): CabAIContentPackInfo? {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabVoiceTranslationContentFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabVoiceTranslationContent(
                isTranslate,
                language,
                contentStr
            )
        )
        return unwrapCabAIContent(result, "cabVoiceTranslationContentFromLink")
    }

    suspend fun cabVoiceTranslationFace2FaceFromLink(
        context: Context,
        role: Int,
        language: Int,
        contentStr: String
    ): CabAIContentPackInfo? {
        // Face-to-face takes a role where the other content commands take an isTranslate flag.
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabVoiceTranslationFace2FaceFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabVoiceTranslationFace2FaceContent(
                role,
                language,
                contentStr
            )
        )
        return unwrapCabAIContent(result, "cabVoiceTranslationFace2FaceFromLink")
    }

    suspend fun cabVoiceTranslationContentEndFromLink(context: Context) {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabVoiceTranslationContentEndFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabVoiceTranslationContentEnd
        )
        // The unwrapped content is thrown away because end commands return nothing to the caller.
        // The result still goes through the same unwrapping as the content commands.
        unwrapCabAIContent(result, "cabVoiceTranslationContentEndFromLink")
    }

    suspend fun cabInterpretationContentFromLink(
        context: Context,
        isTranslate: Boolean,
        language: Int,
        contentStr: String
    ): CabAIContentPackInfo? {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabInterpretationContentFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabInterpretationContent(
                isTranslate,
                language,
                contentStr
            )
        )
        return unwrapCabAIContent(result, "cabInterpretationContentFromLink")
    }

    suspend fun cabInterpretationContentEndFromLink(context: Context) {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabInterpretationContentEndFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabInterpretationContentEnd
        )
        // As with the voice end command, the result is unwrapped and its value is dropped.
        unwrapCabAIContent(result, "cabInterpretationContentEndFromLink")
    }

    suspend fun cabOfflineAudioTranslationFromLink(
        context: Context
    ): CabAudioTranslationContentPackInfo? {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabOfflineAudioTranslationFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabOfflineAudioTranslationContent
        )
        // Offline audio comes back as a different pack type, so it uses its own unwrapper rather
        // than unwrapCabAIContent.
        return unwrapCabAudioTranslationContent(
            result,
            "cabOfflineAudioTranslationFromLink"
        )
    }

}
