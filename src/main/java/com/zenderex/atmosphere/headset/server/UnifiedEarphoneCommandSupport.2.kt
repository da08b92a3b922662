package com.zenderex.atmosphere.headset.server

import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabNormalWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCompleteCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTimePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.HashCombiner
import com.zenderex.atmosphere.headset.IDeviceManager
import unnamed.StringHelper
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01BluetoothDeviceLink
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.UnifiedCommandResult

// Resolves the earphone and cab command links and unwraps unified command results into their pack info.
object UnifiedEarphoneCommandSupport {
    private const val TAG = "UnifiedEarCmd"
    /**
     * Created once, when this object is first initialized, and shared by every caller.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    /**
     * The cab link is never re-synced here. A missing cab link fails at once with code "-1", after
     * a warning log tagged with the caller.
     */
    private fun requireCabLink(from: String): BluetoothDeviceCompat {
        val d = Aw01BluetoothDeviceLink.cab()
        if (d == null) {
            HashCombiner.logWarning("requireCabLink missing from=", from, TAG)
            throw ErrorMsgException("-1", "no linked cab BLE device").apply {
                // The source is the caller's tag as passed, without the class prefix that the
                // unwrap helpers add.
                this@apply.source = from
            }
        }
        return d
    }

    /**
     * Unlike the cab lookup, this makes one attempt to refresh the earphone link before giving up.
     * The refresh runs only when no earphone link is present, so an existing link is never
     * overwritten here.
     */
    private fun requireEarphoneLink(from: String): BluetoothDeviceCompat {
        if (Aw01BluetoothDeviceLink.earphone() == null) {
            // Any failure while reading TWS info or syncing is caught and only logged through the
            // success flag. The re-check below then decides the outcome, so a failed sync still
            // ends in the "no linked earphone" error rather than the sync's own exception.
            val syncResult = runCatching { syncAw01BluetoothDeviceLinkFrom(IDeviceManager.get().getTwsInfo()) }
            Log.w(TAG, "requireEarphoneLink syncLink called ok=${syncResult.isSuccess}")
        }
        // Read the link again, because the sync above may have filled it in.
        val d = Aw01BluetoothDeviceLink.earphone()
        if (d == null) {
            throw ErrorMsgException("-1", "no linked earphone SPP command device").apply {
                this@apply.source = from
            }
        }
        return d
    }

    /**
     * Every unwrap helper follows the same contract. A failed Result becomes an ErrorMsgException
     * with code "-1". A successful Result is accepted only if it is the one snapshot subtype that
     * matches the expected pack info, and its info is returned. Any other UnifiedCommandResult is
     * also rejected with code "-1".
     */
    private fun unwrapAudioVideoTranslationState(result: Result<UnifiedCommandResult>, from: String): EarphoneAvTranslationPlaybackStatePackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            // Only the failure's message is carried into the new exception. A null message is
            // replaced by the fixed text "unified command failed".
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                // The source is tagged with the class name in front of the caller's tag. For
                // example, from = "readState" gives "UnifiedEarphoneCommandSupport.readState".
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        // This cannot throw, because the failure case has already returned by throwing above.
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.AudioVideoTranslationStateSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Same contract as the translation-state unwrap; only CabAIContentResultSnapshot is accepted.
     */
    private fun unwrapCabAIContent(result: Result<UnifiedCommandResult>, from: String): CabAIContentPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabAIContentResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabAIOpenResultSnapshot is accepted.
     */
    private fun unwrapCabAIOpen(result: Result<UnifiedCommandResult>, from: String): CabAIOpenPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabAIOpenResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabAskCustomWallpaperResultSnapshot is accepted.
     */
    private fun unwrapCabAskWallpaper(result: Result<UnifiedCommandResult>, from: String): CabAskCustomWallpaperPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabAskCustomWallpaperResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabAudioTranslationContentResultSnapshot is accepted.
     */
    private fun unwrapCabAudioTranslationContent(result: Result<UnifiedCommandResult>, from: String): CabAudioTranslationContentPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabAudioTranslationContentResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Accepts only CabDoubleClickRightResultSnapshot, and returns that snapshot's info as
     * CabSingeleClickRightPackInfo.
     */
    private fun unwrapCabDoubleClickRight(result: Result<UnifiedCommandResult>, from: String): CabSingeleClickRightPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabDoubleClickRightResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabEarphoneStateSnapshot is accepted.
     */
    private fun unwrapCabEarphoneState(result: Result<UnifiedCommandResult>, from: String): CabEarphoneStatePackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabEarphoneStateSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabLongPressedRightResultSnapshot is accepted.
     */
    private fun unwrapCabLongPressedRight(result: Result<UnifiedCommandResult>, from: String): CabLongPressedRightPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabLongPressedRightResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabNormalWallpaperResultSnapshot is accepted.
     */
    private fun unwrapCabNormalWallpaper(result: Result<UnifiedCommandResult>, from: String): CabNormalWallpaperPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabNormalWallpaperResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabSendWallpaperCompleteResultSnapshot is accepted. The per-chunk data snapshot is
     * rejected here even though it belongs to the same wallpaper transfer.
     */
    private fun unwrapCabSendWallpaperComplete(result: Result<UnifiedCommandResult>, from: String): CabSendDataCompleteCustomWallpaperPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabSendWallpaperCompleteResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabSendWallpaperDataResultSnapshot is accepted. The completion snapshot is rejected
     * here.
     */
    private fun unwrapCabSendWallpaperData(result: Result<UnifiedCommandResult>, from: String): CabSendDataCustomWallpaperPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabSendWallpaperDataResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabStateSnapshot is accepted. The earphone-state snapshot is handled separately by
     * unwrapCabEarphoneState.
     */
    private fun unwrapCabState(result: Result<UnifiedCommandResult>, from: String): CabStatePackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabStateSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * The expected subtype is CabTimeSyncSnapshot, so a time result from any other command path is
     * rejected.
     */
    private fun unwrapCabTime(result: Result<UnifiedCommandResult>, from: String): CabTimePackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabTimeSyncSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CabTodoListResultSnapshot is accepted.
     */
    private fun unwrapCabTodoList(result: Result<UnifiedCommandResult>, from: String): CabTodoListPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabTodoListResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Only CallModeRecordingCustomKeySnapshot is accepted.
     */
    private fun unwrapCallModeRecordingCustomKey(result: Result<UnifiedCommandResult>, from: String): EarphoneCallModeRecordingCustomKeyPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CallModeRecordingCustomKeySnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Accepts only CallingCustomKeySnapshot, whose info is returned as
     * EarphoneCustomKeyEventPackInfo.
     */
    private fun unwrapCallingKey(result: Result<UnifiedCommandResult>, from: String): EarphoneCustomKeyEventPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CallingCustomKeySnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.concat("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

}
