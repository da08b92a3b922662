package com.zenderex.atmosphere.headset.server

import android.content.Context
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.galtavo.transaient.proider.net.HashCombiner
import unnamed.StringHelper
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * Every unwrap helper follows the same order: failure check, snapshot type check, then extraction.
 * Only the expected UnifiedCommandResult subtype differs.
 */
object UnifiedEarphoneCommandSupport {
    /**
     * One executor is created when the object is first used and shared by every command sent from
     * here.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    // ---- Unwrap helpers -------------------------------------------------

    private fun unwrapControlMedia(result: Result<UnifiedCommandResult>, from: String): EarphoneControlMediaPackInfo {
        // A failed call is rethrown as an ErrorMsgException with code "-1", keeping the cause's
        // message or, if that is null, a fixed text. Checking this first means getOrThrow below
        // only runs on a success.
        result.exceptionOrNull()?.let { f ->
            throw ErrorMsgException("-1", f.message ?: "unified command failed").apply {
                // source records which entry point failed, so errors from the shared unwrap logic
                // can still be traced.
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val unified = result.getOrThrow()
        // A success of any other snapshot type is also an error. It is never returned as null. The
        // matching snapshot is converted into the pack-info type callers expect.
        return (unified as? UnifiedCommandResult.ControlMediaSnapshot)?.toEarphoneControlMediaPackInfo()
            ?: throw ErrorMsgException("-1", HashCombiner.concat(unified, "unexpected unified result: ")).apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
    }

    private fun unwrapEarphoneFirmware(result: Result<UnifiedCommandResult>, from: String): EarphoneFirmwareEntity {
        result.exceptionOrNull()?.let { f ->
            throw ErrorMsgException("-1", f.message ?: "unified command failed").apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val unified = result.getOrThrow()
        // A mismatched type throws instead of returning partial data. The message includes the
        // unexpected result for diagnosis.
        val s = unified as? UnifiedCommandResult.EarphoneFirmwareSnapshot
            ?: throw ErrorMsgException("-1", HashCombiner.concat(unified, "unexpected unified result: ")).apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        return s.entity
    }

    private fun unwrapEqCustomInfo(result: Result<UnifiedCommandResult>, from: String): EarphoneEqCustomPackInfo {
        result.exceptionOrNull()?.let { f ->
            throw ErrorMsgException("-1", f.message ?: "unified command failed").apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val unified = result.getOrThrow()
        val s = unified as? UnifiedCommandResult.EqCustomInfoSnapshot
            ?: throw ErrorMsgException("-1", HashCombiner.concat(unified, "unexpected unified result: ")).apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        return s.info
    }

    private fun unwrapEqCustomRename(result: Result<UnifiedCommandResult>, from: String): EarphoneEqCustomRenamePackInfo {
        result.exceptionOrNull()?.let { f ->
            throw ErrorMsgException("-1", f.message ?: "unified command failed").apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val unified = result.getOrThrow()
        val s = unified as? UnifiedCommandResult.EqCustomRenameSnapshot
            ?: throw ErrorMsgException("-1", HashCombiner.concat(unified, "unexpected unified result: ")).apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        return s.info
    }

    private fun unwrapKeyEvent(result: Result<UnifiedCommandResult>, from: String): EarphoneKeyeventStatePackInfo {
        result.exceptionOrNull()?.let { f ->
            throw ErrorMsgException("-1", f.message ?: "unified command failed").apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val unified = result.getOrThrow()
        return (unified as? UnifiedCommandResult.KeyEventStateSnapshot)?.toEarphoneKeyeventStatePackInfo()
            ?: throw ErrorMsgException("-1", HashCombiner.concat(unified, "unexpected unified result: ")).apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
    }

    private fun unwrapNoCallKey(result: Result<UnifiedCommandResult>, from: String): EarphoneNoCallCustomKeyEventPackInfo {
        result.exceptionOrNull()?.let { f ->
            throw ErrorMsgException("-1", f.message ?: "unified command failed").apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val unified = result.getOrThrow()
        val s = unified as? UnifiedCommandResult.NoCallCustomKeySnapshot
            ?: throw ErrorMsgException("-1", HashCombiner.concat(unified, "unexpected unified result: ")).apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        return s.info
    }

    // ---- Public entry functions (cab) -----------------------------------

    suspend fun askCabCustomWallpaperFromLink(
        context: Context,
        wallpaperSize: Long,
    ): CabAskCustomWallpaperPackInfo {
        // The cab link is resolved before any command is built, so no command is executed without
        // a device. The qualified label names this entry in any error.
        val device = requireCabLink("UnifiedEarphoneCommandSupport.askCabCustomWallpaperFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.AskCabCustomWallpaper(wallpaperSize),
        )
        return unwrapCabAskWallpaper(result, "askCabCustomWallpaperFromLink")
    }

    suspend fun cabAiOpenFromLink(context: Context, value: CabAiOpenValue): CabAIOpenPackInfo {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabAiOpenFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabAIOpen(value),
        )
        return unwrapCabAIOpen(result, "cabAiOpenFromLink")
    }

    /**
     * This end command has no payload and returns nothing. Its result is still passed through an
     * unwrap step.
     */
    suspend fun cabAudioTranslationContentEndFromLink(context: Context) {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabAudioTranslationContentEndFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabAudioTranslationContentEnd,
        )
        // The unwrapped value is discarded; the call is made only for its checks on the result.
        unwrapCabAudioTranslationContent(result, "cabAudioTranslationContentEndFromLink")
    }

    /**
     * language, timeSec and contentStr are forwarded unchanged into the command. No range or
     * emptiness check happens here.
     */
    suspend fun cabAudioTranslationContentFromLink(
        context: Context,
        language: Int,
        timeSec: Int,
        contentStr: String,
    ): CabAudioTranslationContentPackInfo {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabAudioTranslationContentFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabAudioTranslationContent(language, timeSec, contentStr),
        )
        return unwrapCabAudioTranslationContent(result, "cabAudioTranslationContentFromLink")
    }

    /**
     * Like the audio end command, this returns nothing and uses the unwrap step only on the
     * result.
     */
    suspend fun cabWelnoVelContentEndFromLink(context: Context) {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabWelnoVelContentEndFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabWelnoVelContentEnd,
        )
        unwrapCabAIContent(result, "cabWelnoVelContentEndFromLink")
    }

}
