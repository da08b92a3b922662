/*
 * Runs AW01 headset commands on the linked earphone or cab through one shared executor, and turns
 * each Result<UnifiedCommandResult> into the pack type callers read. Entry points resolve or
 * receive a device, wrap it with the application context in an Aw01EarphoneTarget or
 * Aw01CabTarget, execute one HeadsetBluetoothCommand and check the outcome. A failed Result, or a
 * result of the wrong subtype, ends in an ErrorMsgException with code "-1" whose source names the
 * entry point; setCabAppInFrontFromLink alone returns a Boolean. Snapshots either carry a ready
 * pack or are copied by the top-level mappers. The executor is the only state, and links are
 * looked up on each call.
 */
package com.zenderex.atmosphere.headset.server

import android.content.Context
import android.os.SystemClock
import app.error.AppException
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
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
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCervicalPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneChannelAdapterPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDropPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.HashCombiner
import com.zenderex.atmosphere.headset.IDeviceManager
import unnamed.StringHelper
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01BluetoothDeviceLink
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * Copies mac, romVer and model without any defaulting, unlike the earphone device-info mapper
 * below; fetchCabDeviceInfo is its only caller in this code.
 */
fun UnifiedCommandResult.CabInfoSnapshot.toCabDevicePackInfo(): CabDevicePackInfo {
    return CabDevicePackInfo().apply {
        // Inside apply the pack is the implicit receiver, so the this@toCabDevicePackInfo label is
        // what reads the snapshot's mac rather than assigning the pack's own property to itself;
        // every mapper here relies on the same labelling.
        mac = this@toCabDevicePackInfo.mac
        romVer = this@toCabDevicePackInfo.romVer
        model = this@toCabDevicePackInfo.model
        // Each mapper sets isEmptyData = false to mark the pack as holding snapshot values.
        isEmptyData = false
    }
}

/**
 * Used by fetchDeviceInfo. Every numeric snapshot field that is null becomes 0, so the pack cannot
 * tell a missing reading from a real zero: leftVolume = null with rightVolume = 7 yields
 * leftVolume 0 and rightVolume 7. cabMac is the one field copied without a default.
 */
fun UnifiedCommandResult.DeviceInfoSnapshot.toEarphoneDeviceInfoPackInfo(): EarphoneDeviceInfoPackInfo {
    return EarphoneDeviceInfoPackInfo().apply {
        connectTWS = connectTws ?: 0
        leftVolume = this@toEarphoneDeviceInfoPackInfo.leftVolume ?: 0
        rightVolume = this@toEarphoneDeviceInfoPackInfo.rightVolume ?: 0
        leftInBox = this@toEarphoneDeviceInfoPackInfo.leftInBox ?: 0
        rightInBox = this@toEarphoneDeviceInfoPackInfo.rightInBox ?: 0
        cabVolume = this@toEarphoneDeviceInfoPackInfo.cabVolume ?: 0
        // The pack's firmwareVer receives the snapshot's raw firmware value unchanged, with no
        // formatting applied here.
        firmwareVer = this@toEarphoneDeviceInfoPackInfo.firmwareVerRaw ?: 0
        eq = this@toEarphoneDeviceInfoPackInfo.eq ?: 0
        lowLatency = this@toEarphoneDeviceInfoPackInfo.lowLatency ?: 0
        leftFind = this@toEarphoneDeviceInfoPackInfo.leftFind ?: 0
        rightFind = this@toEarphoneDeviceInfoPackInfo.rightFind ?: 0
        spatialAudio = this@toEarphoneDeviceInfoPackInfo.spatialAudio ?: 0
        drop = this@toEarphoneDeviceInfoPackInfo.drop ?: 0
        channelAdapter = this@toEarphoneDeviceInfoPackInfo.channelAdapter ?: 0
        cervical = this@toEarphoneDeviceInfoPackInfo.cervical ?: 0
        cabMac = this@toEarphoneDeviceInfoPackInfo.cabMac
        controlMedia = this@toEarphoneDeviceInfoPackInfo.controlMedia ?: 0
        classicBtState = this@toEarphoneDeviceInfoPackInfo.classicBtState ?: 0
        lhdcCodec = this@toEarphoneDeviceInfoPackInfo.lhdcCodec ?: 0
        isEmptyData = false
    }
}

/**
 * Shared by getEqState and setEq, so a read and a write both return the same pack shape;
 * selectionValue is copied without a default, unlike the device-info fields.
 */
fun UnifiedCommandResult.EqStateSnapshot.toEarphoneEqPackInfo(): EarphoneEqPackInfo {
    return EarphoneEqPackInfo().apply {
        selectionValue = this@toEarphoneEqPackInfo.selectionValue
        // Null gains stay null; only a present list is copied into a mutable list.
        gainList = this@toEarphoneEqPackInfo.gainList?.toMutableList()
        isEmptyData = false
    }
}

/**
 * Shared by getFindEarphone and setFindEarphone; the left and right states are copied
 * independently, so the two sides can report different values.
 */
fun UnifiedCommandResult.FindEarphoneStateSnapshot.toEarphoneFindStatePackInfo(): EarphoneFindStatePackInfo {
    return EarphoneFindStatePackInfo().apply {
        leftState = this@toEarphoneFindStatePackInfo.leftState
        rightState = this@toEarphoneFindStatePackInfo.rightState
        isEmptyData = false
    }
}

/**
 * Shared by getSpatialAudio and setSpatialAudio, so a write returns the value carried in the reply
 * snapshot, not the modeValue argument that was sent.
 */
fun UnifiedCommandResult.SpatialAudioSnapshot.toEarphoneSpatialAudioPackInfo(): EarphoneSpatialAudioPackInfo {
    return EarphoneSpatialAudioPackInfo().apply {
        value = this@toEarphoneSpatialAudioPackInfo.value
        isEmptyData = false
    }
}

/**
 * Shared by getDropState and setDropState; the single value is copied as it stands.
 */
fun UnifiedCommandResult.DropStateSnapshot.toEarphoneDropPackInfo(): EarphoneDropPackInfo {
    return EarphoneDropPackInfo().apply {
        value = this@toEarphoneDropPackInfo.value
        isEmptyData = false
    }
}

/**
 * Reached only through unwrapKeyEvent, which serves both getKeyEventStateFromLink and
 * setKeyEventStateFromLink.
 */
fun UnifiedCommandResult.KeyEventStateSnapshot.toEarphoneKeyeventStatePackInfo(): EarphoneKeyeventStatePackInfo {
    return EarphoneKeyeventStatePackInfo().apply {
        value = this@toEarphoneKeyeventStatePackInfo.value
        isEmptyData = false
    }
}

/**
 * Shared by getCervical and setCervical, so setCervicalFromLink returns the cervical value carried
 * in the reply snapshot, not the argument it was given.
 */
fun UnifiedCommandResult.CervicalStateSnapshot.toEarphoneCervicalPackInfo(): EarphoneCervicalPackInfo {
    return EarphoneCervicalPackInfo().apply {
        value = this@toEarphoneCervicalPackInfo.value
        isEmptyData = false
    }
}

/**
 * Reached only through unwrapControlMedia, which both the get and set control-media entry points
 * use.
 */
fun UnifiedCommandResult.ControlMediaSnapshot.toEarphoneControlMediaPackInfo(): EarphoneControlMediaPackInfo {
    return EarphoneControlMediaPackInfo().apply {
        value = this@toEarphoneControlMediaPackInfo.value
        isEmptyData = false
    }
}

/**
 * Shared by getChannelAdapter and setChannelAdapter; the write takes a Boolean, but the pack holds
 * whatever value the reply snapshot carries.
 */
fun UnifiedCommandResult.ChannelAdapterStateSnapshot.toEarphoneChannelAdapterPackInfo(): EarphoneChannelAdapterPackInfo {
    return EarphoneChannelAdapterPackInfo().apply {
        value = this@toEarphoneChannelAdapterPackInfo.value
        isEmptyData = false
    }
}

/**
 * Shared by getLowLatency and setLowLatency; as with the other single-value mappers, no default is
 * applied to value.
 */
fun UnifiedCommandResult.LowLatencySnapshot.toEarphoneLowLatencyPackInfo(): EarphoneLowLatencyPackInfo {
    return EarphoneLowLatencyPackInfo().apply {
        value = this@toEarphoneLowLatencyPackInfo.value
        isEmptyData = false
    }
}




// Resolves the earphone and cab command links and unwraps unified command results into their pack info.
object UnifiedEarphoneCommandSupport {
    /**
     * Used by the link helpers only; the fetch, ping and timing logs below write the same literal
     * text instead, so changing this constant alone does not rename those log lines.
     */
    private const val TAG = "UnifiedEarCmd"
    /**
     * Created once when the object initialises and shared by every entry point, so all commands
     * here go through the same executor instance.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    /**
     * Throws instead of returning null, so every cab entry point stops before building a target or
     * sending anything. from is the fully qualified caller name and becomes the exception's
     * source. Unlike the earphone helper, no resync is attempted.
     */
    private fun requireCabLink(from: String): BluetoothDeviceCompat {
        val d = Aw01BluetoothDeviceLink.cab()
        if (d == null) {
            // The warning is written before the throw, so a missing cab appears in the log even
            // when a caller swallows the exception.
            HashCombiner.logWarning("requireCabLink missing from=", from, TAG)
            throw ErrorMsgException("-1", "no linked cab BLE device").apply {
                this@apply.source = from
            }
        }
        return d
    }

    /**
     * Looks up the earphone link and, when it is absent, tries once to rebuild it from the device
     * manager's TWS info before giving up.
     */
    private fun requireEarphoneLink(from: String): BluetoothDeviceCompat {
        if (Aw01BluetoothDeviceLink.earphone() == null) {
            // runCatching keeps any exception from getTwsInfo or the sync away from the caller;
            // the only trace is the ok flag logged next, and the second lookup decides the
            // outcome.
            val syncResult = runCatching { syncAw01BluetoothDeviceLinkFrom(IDeviceManager.get().getTwsInfo()) }
            Log.w(TAG, "requireEarphoneLink syncLink called ok=${syncResult.isSuccess}")
        }
        // Read again after the sync attempt, because the sync is what may have set the link; if it
        // is still null the call fails with the caller's name as source.
        val d = Aw01BluetoothDeviceLink.earphone()
        if (d == null) {
            throw ErrorMsgException("-1", "no linked earphone SPP command device").apply {
                this@apply.source = from
            }
        }
        return d
    }

    /**
     * Unwrap helpers share one shape. A failed Result becomes an ErrorMsgException carrying the
     * failure's message, or a fixed fallback when that message is null. A successful result is
     * accepted only when it is the expected snapshot subtype. This one expects
     * AudioVideoTranslationStateSnapshot and returns its info.
     */
    private fun unwrapAudioVideoTranslationState(result: Result<UnifiedCommandResult>, from: String): EarphoneAvTranslationPlaybackStatePackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                // The source is built by StringHelper.joinPair from the class prefix and from,
                // which is why callers of these helpers pass only the method name.
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        // getOrThrow cannot throw here, because a failed Result has already left through the
        // branch above.
        val r = result.getOrThrow()
        // Any other subtype, an Ack for example, is reported through HashCombiner.withPrefix over
        // the result and the prefix text, rather than being cast and failing with a
        // ClassCastException.
        return when (r) {
            is UnifiedCommandResult.AudioVideoTranslationStateSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabAIContentResultSnapshot. Shared by the WelnoVel, voice-translation, face-to-face
     * and interpretation content calls and by their End variants, which ignore the returned pack
     * but still throw on a failed or mismatched result.
     */
    private fun unwrapCabAIContent(result: Result<UnifiedCommandResult>, from: String): CabAIContentPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabAIContentResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabAIOpenResultSnapshot; only cabAiOpenFromLink uses it.
     */
    private fun unwrapCabAIOpen(result: Result<UnifiedCommandResult>, from: String): CabAIOpenPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabAIOpenResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabAskCustomWallpaperResultSnapshot; only askCabCustomWallpaperFromLink uses it, so
     * the wallpaper size request returns the cab's reply pack.
     */
    private fun unwrapCabAskWallpaper(result: Result<UnifiedCommandResult>, from: String): CabAskCustomWallpaperPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabAskCustomWallpaperResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabAudioTranslationContentResultSnapshot; shared by the audio translation content
     * call, its End variant and the offline audio translation call.
     */
    private fun unwrapCabAudioTranslationContent(result: Result<UnifiedCommandResult>, from: String): CabAudioTranslationContentPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabAudioTranslationContentResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabDoubleClickRightResultSnapshot and returns its info typed as
     * CabSingeleClickRightPackInfo; both the get and set double-click-right entry points use it.
     */
    private fun unwrapCabDoubleClickRight(result: Result<UnifiedCommandResult>, from: String): CabSingeleClickRightPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabDoubleClickRightResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabEarphoneStateSnapshot; used only by getEarphoneStateFromCabFromLink, which goes
     * through the cab link rather than the earphone link.
     */
    private fun unwrapCabEarphoneState(result: Result<UnifiedCommandResult>, from: String): CabEarphoneStatePackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabEarphoneStateSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabLongPressedRightResultSnapshot; shared by the get and set long-press-right entry
     * points.
     */
    private fun unwrapCabLongPressedRight(result: Result<UnifiedCommandResult>, from: String): CabLongPressedRightPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabLongPressedRightResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabNormalWallpaperResultSnapshot; used by setCabNormalWallpaperFromLink.
     */
    private fun unwrapCabNormalWallpaper(result: Result<UnifiedCommandResult>, from: String): CabNormalWallpaperPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabNormalWallpaperResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabSendWallpaperCompleteResultSnapshot; used by
     * sendCabCustomWallpaperCompleteFromLink.
     */
    private fun unwrapCabSendWallpaperComplete(result: Result<UnifiedCommandResult>, from: String): CabSendDataCompleteCustomWallpaperPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabSendWallpaperCompleteResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabSendWallpaperDataResultSnapshot; each wallpaper fragment sent through
     * sendCabCustomWallpaperDataFromLink is checked here.
     */
    private fun unwrapCabSendWallpaperData(result: Result<UnifiedCommandResult>, from: String): CabSendDataCustomWallpaperPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabSendWallpaperDataResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabStateSnapshot; used by getCabStateFromLink.
     */
    private fun unwrapCabState(result: Result<UnifiedCommandResult>, from: String): CabStatePackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabStateSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabTimeSyncSnapshot; used by setCabTimeFromLink, so a time write returns the cab's
     * time pack.
     */
    private fun unwrapCabTime(result: Result<UnifiedCommandResult>, from: String): CabTimePackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabTimeSyncSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CabTodoListResultSnapshot; used by syncCabTodoListFromLink.
     */
    private fun unwrapCabTodoList(result: Result<UnifiedCommandResult>, from: String): CabTodoListPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CabTodoListResultSnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CallModeRecordingCustomKeySnapshot; shared by the get and set call-mode recording
     * key entry points, which pass from without the FromLink suffix.
     */
    private fun unwrapCallModeRecordingCustomKey(result: Result<UnifiedCommandResult>, from: String): EarphoneCallModeRecordingCustomKeyPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CallModeRecordingCustomKeySnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }

    /**
     * Expects CallingCustomKeySnapshot; shared by the get and set calling-key entry points.
     */
    private fun unwrapCallingKey(result: Result<UnifiedCommandResult>, from: String): EarphoneCustomKeyEventPackInfo {
        val err = result.exceptionOrNull()
        if (err != null) {
            throw ErrorMsgException("-1", err.message ?: "unified command failed").apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val r = result.getOrThrow()
        return when (r) {
            is UnifiedCommandResult.CallingCustomKeySnapshot -> r.info
            else -> throw ErrorMsgException("-1", HashCombiner.withPrefix(r, "unexpected unified result: ")).apply {
                this@apply.source = StringHelper.joinPair("UnifiedEarphoneCommandSupport.", from)
            }
        }
    }


    // ---- Unwrap helpers -------------------------------------------------

    private fun unwrapControlMedia(result: Result<UnifiedCommandResult>, from: String): EarphoneControlMediaPackInfo {
        // Same checks as the helpers above, written with let: the throw inside the lambda leaves
        // the function directly, and the source comes from StringHelper.appendString instead of
        // joinPair.
        result.exceptionOrNull()?.let { f ->
            throw ErrorMsgException("-1", f.message ?: "unified command failed").apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val unified = result.getOrThrow()
        // as? yields null for any other subtype, so the elvis throw covers the mismatch; unlike
        // most helpers, the snapshot is converted through its mapper rather than read from an info
        // field.
        return (unified as? UnifiedCommandResult.ControlMediaSnapshot)?.toEarphoneControlMediaPackInfo()
            ?: throw ErrorMsgException("-1", HashCombiner.concat(unified, "unexpected unified result: ")).apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
    }


    /**
     * Expects EarphoneFirmwareSnapshot and returns its entity; it is the only helper here that
     * yields an EarphoneFirmwareEntity.
     */
    private fun unwrapEarphoneFirmware(result: Result<UnifiedCommandResult>, from: String): EarphoneFirmwareEntity {
        result.exceptionOrNull()?.let { f ->
            throw ErrorMsgException("-1", f.message ?: "unified command failed").apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        }
        val unified = result.getOrThrow()
        // The cast-or-throw leaves s non-null, so no further null check is needed before reading
        // entity.
        val s = unified as? UnifiedCommandResult.EarphoneFirmwareSnapshot
            ?: throw ErrorMsgException("-1", HashCombiner.concat(unified, "unexpected unified result: ")).apply {
                source = StringHelper.appendString("UnifiedEarphoneCommandSupport.", from)
            }
        return s.entity
    }


    /**
     * Expects EqCustomInfoSnapshot; only the read getEqCustomInfoFromLink uses it.
     */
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


    /**
     * Expects EqCustomRenameSnapshot; shared by getEqCustomNameFromLink and
     * setEqCustomNameFromLink.
     */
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


    /**
     * Expects KeyEventStateSnapshot and converts it through toEarphoneKeyeventStatePackInfo; the
     * two key-event entry points pass the bare names getKeyEventState and setKeyEventState as
     * from.
     */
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


    /**
     * Expects NoCallCustomKeySnapshot; shared by the get and set no-call key entry points.
     */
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
        // The link is resolved before any command is built, so a missing cab fails here with this
        // full name as source and nothing is sent.
        val device = requireCabLink("UnifiedEarphoneCommandSupport.askCabCustomWallpaperFromLink")
        // Passing applicationContext means the target never holds the caller's Activity or Service
        // context; every entry point here does the same.
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.AskCabCustomWallpaper(wallpaperSize),
        )
        // The cab's reply must be the ask-wallpaper snapshot; wallpaperSize went into the command
        // unchanged.
        return unwrapCabAskWallpaper(result, "askCabCustomWallpaperFromLink")
    }


    /**
     * value is the CabAiOpenValue to send; the reply must be a CabAIOpenResultSnapshot or the call
     * throws.
     */
    suspend fun cabAiOpenFromLink(context: Context, value: CabAiOpenValue): CabAIOpenPackInfo {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabAiOpenFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabAIOpen(value),
        )
        return unwrapCabAIOpen(result, "cabAiOpenFromLink")
    }


    /**
     * Returns nothing, yet unwrapCabAudioTranslationContent still runs, so a failure or mismatched
     * reply surfaces as an exception instead of being dropped.
     */
    suspend fun cabAudioTranslationContentEndFromLink(context: Context) {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabAudioTranslationContentEndFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabAudioTranslationContentEnd,
        )
        unwrapCabAudioTranslationContent(result, "cabAudioTranslationContentEndFromLink")
    }


    /**
     * language, timeSec and contentStr are passed to the command unchanged; no range or length
     * check happens here.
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
     * Ends the WelnoVel content stream; like the other End calls, its reply pack is discarded
     * after validation.
     */
    suspend fun cabWelnoVelContentEndFromLink(context: Context) {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabWelnoVelContentEndFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabWelnoVelContentEnd,
        )
        unwrapCabAIContent(result, "cabWelnoVelContentEndFromLink")
    }


    /**
     * Declared nullable, yet unwrapCabAIContent either returns a pack or throws, so this path
     * never hands back null.
     */
    suspend fun cabWelnoVelContentFromLink(
        context: Context,
        isTranslate: Boolean,
        language: Int,
        contentStr: String
    ): CabAIContentPackInfo? {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabWelnoVelContentFromLink")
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


    /**
     * Same flow as the WelnoVel content call but sends CabVoiceTranslationContent; isTranslate,
     * language and contentStr go through unchanged.
     */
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


    /**
     * Sends role in place of an isTranslate flag; the reply is validated by the same AI-content
     * helper.
     */
    suspend fun cabVoiceTranslationFace2FaceFromLink(
        context: Context,
        role: Int,
        language: Int,
        contentStr: String
    ): CabAIContentPackInfo? {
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


    /**
     * Closes the voice translation content stream; only the validation of the reply matters here.
     */
    suspend fun cabVoiceTranslationContentEndFromLink(context: Context) {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabVoiceTranslationContentEndFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabVoiceTranslationContentEnd
        )
        unwrapCabAIContent(result, "cabVoiceTranslationContentEndFromLink")
    }


    /**
     * Sends CabInterpretationContent with the same three arguments as the translation content
     * calls.
     */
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


    /**
     * Closes the interpretation stream; failures still throw through the shared helper.
     */
    suspend fun cabInterpretationContentEndFromLink(context: Context) {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabInterpretationContentEndFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabInterpretationContentEnd
        )
        unwrapCabAIContent(result, "cabInterpretationContentEndFromLink")
    }


    /**
     * Needs no payload beyond the cab link; the reply must be an audio translation content
     * snapshot.
     */
    suspend fun cabOfflineAudioTranslationFromLink(
        context: Context
    ): CabAudioTranslationContentPackInfo? {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.cabOfflineAudioTranslationFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.CabOfflineAudioTranslationContent
        )
        return unwrapCabAudioTranslationContent(
            result,
            "cabOfflineAudioTranslationFromLink"
        )
    }


    /**
     * Takes the cab device explicitly, so it works without the stored link;
     * fetchCabDeviceInfoFromLink supplies the linked one. Timing uses elapsedRealtime, which is
     * monotonic, so costMs is not affected by wall-clock changes.
     */
    suspend fun fetchCabDeviceInfo(
        context: Context,
        warehouseDevice: BluetoothDeviceCompat
    ): CabDevicePackInfo {
        val startMs = SystemClock.elapsedRealtime()
        Log.i("UnifiedEarCmd", "fetchCabDeviceInfo start mac=${warehouseDevice.deviceAddress}")
        // getOrElse logs the failure with its cost before rethrowing; for example, a start at 1000
        // ms and a failure at 1250 ms logs costMs=250.
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, warehouseDevice),
            HeadsetBluetoothCommand.GetCabDeviceInfo
        ).getOrElse { failure ->
            Log.e(
                "UnifiedEarCmd",
                "fetchCabDeviceInfo fail mac=${warehouseDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs} err=${failure.message}",
                failure
            )
            // The failure's message is kept when present; otherwise the fixed text names the
            // command.
            throw ErrorMsgException("-1", failure.message ?: "unified GetCabDeviceInfo failed").apply {
                // Marks where the error was raised
                source = "UnifiedEarphoneCommandSupport.fetchCabDeviceInfo"
            }
        }
        // Only a CabInfoSnapshot is accepted and mapped; the success log is written after mapping,
        // so its cost includes the conversion.
        return when (result) {
            is UnifiedCommandResult.CabInfoSnapshot -> result.toCabDevicePackInfo()
                .also {
                    Log.i(
                        "UnifiedEarCmd",
                        "fetchCabDeviceInfo success mac=${warehouseDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs}"
                    )
                }
            else -> {
                // HashCombiner.describe builds the message from the unexpected result and the
                // prefix text.
                val message = HashCombiner.describe(result, "unexpected unified result: ")
                throw ErrorMsgException("-1", message).apply {
                    source = "UnifiedEarphoneCommandSupport.fetchCabDeviceInfo"
                }
            }
        }
    }


    /**
     * Looks up the cab link directly rather than through requireCabLink, so a missing cab throws
     * without the warning log. startMs is taken before the inner call, so this success cost is at
     * least the one fetchCabDeviceInfo logs.
     */
    suspend fun fetchCabDeviceInfoFromLink(context: Context): CabDevicePackInfo {
        val startMs = SystemClock.elapsedRealtime()
        val linkedDevice = Aw01BluetoothDeviceLink.cab()
            ?: throw ErrorMsgException("-1", "no linked cab BLE device").apply {
                source = "UnifiedEarphoneCommandSupport.fetchCabDeviceInfoFromLink"
            }
        Log.i("UnifiedEarCmd", "fetchCabDeviceInfoFromLink start mac=${linkedDevice.deviceAddress}")
        return fetchCabDeviceInfo(context, linkedDevice)
            .also {
                Log.i(
                    "UnifiedEarCmd",
                    "fetchCabDeviceInfoFromLink success mac=${linkedDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs}"
                )
            }
    }


    /**
     * Earphone counterpart of fetchCabDeviceInfo: sends GetDeviceInfo to the given device and maps
     * a DeviceInfoSnapshot through the defaulting mapper, so absent numeric fields come back as 0.
     */
    suspend fun fetchDeviceInfo(
        context: Context,
        device: BluetoothDeviceCompat
    ): EarphoneDeviceInfoPackInfo {
        val startMs = SystemClock.elapsedRealtime()
        Log.i("UnifiedEarCmd", "fetchDeviceInfo start mac=${device.deviceAddress}")
        // A failed Result is logged with mac, cost and the throwable before being rethrown with
        // this method as source.
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetDeviceInfo
        ).getOrElse { failure ->
            Log.e(
                "UnifiedEarCmd",
                "fetchDeviceInfo fail mac=${device.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs} err=${failure.message}",
                failure
            )
            throw ErrorMsgException("-1", failure.message ?: "unified GetDeviceInfo failed").apply {
                source = "UnifiedEarphoneCommandSupport.fetchDeviceInfo"
            }
        }
        // Any subtype other than DeviceInfoSnapshot throws; no partial pack is returned.
        return when (result) {
            is UnifiedCommandResult.DeviceInfoSnapshot -> result.toEarphoneDeviceInfoPackInfo()
                .also {
                    Log.i(
                        "UnifiedEarCmd",
                        "fetchDeviceInfo success mac=${device.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs}"
                    )
                }
            else -> {
                val message = HashCombiner.describe(result, "unexpected unified result: ")
                throw ErrorMsgException("-1", message).apply {
                    source = "UnifiedEarphoneCommandSupport.fetchDeviceInfo"
                }
            }
        }
    }


    /**
     * startMs is taken before requireEarphoneLink, so when the link has to be resynced, that time
     * is included in this method's logged cost.
     */
    suspend fun fetchDeviceInfoFromLink(context: Context): EarphoneDeviceInfoPackInfo {
        val startMs = SystemClock.elapsedRealtime()
        val linkedDevice = requireEarphoneLink("UnifiedEarphoneCommandSupport.fetchDeviceInfoFromLink")
        Log.i("UnifiedEarCmd", "fetchDeviceInfoFromLink start mac=${linkedDevice.deviceAddress}")
        return fetchDeviceInfo(context, linkedDevice)
            .also {
                Log.i(
                    "UnifiedEarCmd",
                    "fetchDeviceInfoFromLink success mac=${linkedDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs}"
                )
            }
    }


    /**
     * Reads the earphone's app state and returns the snapshot's state field directly, with no pack
     * wrapper; a failure and a wrong subtype both throw with this method as source.
     */
    suspend fun getAppStateFromLink(context: Context): AppStateValue {
        val linkedDevice = requireEarphoneLink("UnifiedEarphoneCommandSupport.getAppStateFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, linkedDevice),
            HeadsetBluetoothCommand.GetAppState
        ).getOrElse { failure ->
            throw ErrorMsgException("-1", failure.message ?: "getAppState failed").apply {
                source = "UnifiedEarphoneCommandSupport.getAppStateFromLink"
            }
        }
        return when (result) {
            is UnifiedCommandResult.AppStateSnapshot -> result.state
            else -> {
                val message = HashCombiner.describe(result, "unexpected unified result: ")
                throw ErrorMsgException("-1", message).apply {
                    source = "UnifiedEarphoneCommandSupport.getAppStateFromLink"
                }
            }
        }
    }


    /**
     * Returns the BfExtSlot00 pack carried in the snapshot's info field; errors follow the same
     * two-branch pattern as getAppStateFromLink.
     */
    suspend fun getBfExtSlot00FromLink(context: Context): EarphoneBfExtSlot00PackInfo {
        val linkedDevice = requireEarphoneLink("UnifiedEarphoneCommandSupport.getBfExtSlot00FromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, linkedDevice),
            HeadsetBluetoothCommand.GetBfExtSlot00
        ).getOrElse { failure ->
            throw ErrorMsgException("-1", failure.message ?: "getBfExtSlot00 failed").apply {
                source = "UnifiedEarphoneCommandSupport.getBfExtSlot00FromLink"
            }
        }
        return when (result) {
            is UnifiedCommandResult.BfExtSlot00Snapshot -> result.info
            else -> {
                val message = HashCombiner.describe(result, "unexpected unified result: ")
                throw ErrorMsgException("-1", message).apply {
                    source = "UnifiedEarphoneCommandSupport.getBfExtSlot00FromLink"
                }
            }
        }
    }


    /**
     * Builds the target as a separate step but otherwise follows the cab pattern: link, execute,
     * then unwrap with the bare method name.
     */
    suspend fun getCabCustomDoubleClickRightFromLink(context: Context): CabSingeleClickRightPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.getCabCustomDoubleClickRightFromLink")
        val target = Aw01CabTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCabCustomDoubleClickRight)
        return unwrapCabDoubleClickRight(result, "getCabCustomDoubleClickRightFromLink")
    }


    /**
     * Long-press counterpart of the double-click-right read, validated by its own helper.
     */
    suspend fun getCabCustomLongPressedRightFromLink(context: Context): CabLongPressedRightPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.getCabCustomLongPressedRightFromLink")
        val target = Aw01CabTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCabCustomLongPressedRight)
        return unwrapCabLongPressedRight(result, "getCabCustomLongPressedRightFromLink")
    }


    /**
     * Reads the cab's state; a missing link and a non-CabStateSnapshot reply both throw.
     */
    suspend fun getCabStateFromLink(context: Context): CabStatePackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.getCabStateFromLink")
        val target = Aw01CabTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCabState)
        return unwrapCabState(result, "getCabStateFromLink")
    }


    /**
     * The unwrap source tag is getCallModeRecordingCustomKey, without the FromLink suffix, so
     * errors from the reply carry that shorter name.
     */
    suspend fun getCallModeRecordingCustomKeyFromLink(
        context: Context,
    ): EarphoneCallModeRecordingCustomKeyPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.getCallModeRecordingCustomKeyFromLink")
        val target = Aw01EarphoneTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCallModeRecordingCustomKey)
        return unwrapCallModeRecordingCustomKey(result, "getCallModeRecordingCustomKey")
    }


    /**
     * Same flow as the call-mode read; the source tag passed on is getCallingCustomKey.
     */
    suspend fun getCallingCustomKeyFromLink(context: Context): EarphoneCustomKeyEventPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.getCallingCustomKeyFromLink")
        val target = Aw01EarphoneTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCallingCustomKey)
        return unwrapCallingKey(result, "getCallingCustomKey")
    }


    /**
     * Takes the device directly. fold maps success to the cervical pack and turns failure into an
     * ErrorMsgException; both lambdas throw instead of returning a fallback.
     */
    suspend fun getCervical(context: Context, device: BluetoothDeviceCompat): EarphoneCervicalPackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        // The mismatch message here is a plain string template of the result, not the HashCombiner
        // text that the unwrap helpers use.
        return aw01Executor.execute(target, HeadsetBluetoothCommand.GetCervical)
            .fold(
                onSuccess = { result ->
                    when (result) {
                        is UnifiedCommandResult.CervicalStateSnapshot -> result.toEarphoneCervicalPackInfo()
                        else -> throw ErrorMsgException("-1", "unexpected unified result: $result").apply {
                            source = "UnifiedEarphoneCommandSupport.getCervical"
                        }
                    }
                },
                onFailure = { cause ->
                    throw ErrorMsgException("-1", cause.message ?: "unified GetCervical failed").apply {
                        source = "UnifiedEarphoneCommandSupport.getCervical"
                    }
                },
            )
    }


    /**
     * Resolves the earphone link, resyncing once if needed, then delegates to getCervical.
     */
    suspend fun getCervicalFromLink(context: Context): EarphoneCervicalPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.getCervicalFromLink")
        return getCervical(context, link)
    }


    /**
     * Same fold shape as getCervical, expecting ChannelAdapterStateSnapshot.
     */
    suspend fun getChannelAdapter(context: Context, device: BluetoothDeviceCompat): EarphoneChannelAdapterPackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        return aw01Executor.execute(target, HeadsetBluetoothCommand.GetChannelAdapter)
            .fold(
                onSuccess = { result ->
                    when (result) {
                        is UnifiedCommandResult.ChannelAdapterStateSnapshot -> result.toEarphoneChannelAdapterPackInfo()
                        else -> throw ErrorMsgException("-1", "unexpected unified result: $result").apply {
                            source = "UnifiedEarphoneCommandSupport.getChannelAdapter"
                        }
                    }
                },
                onFailure = { cause ->
                    throw ErrorMsgException("-1", cause.message ?: "unified GetChannelAdapter failed").apply {
                        source = "UnifiedEarphoneCommandSupport.getChannelAdapter"
                    }
                },
            )
    }


    /**
     * Unwraps in two steps: getOrElse throws on failure, then as? rejects any other subtype, so
     * only a DropStateSnapshot reaches the mapper.
     */
    suspend fun getDropState(context: Context, device: BluetoothDeviceCompat): EarphoneDropPackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetDropState,
        )
        val value = result.getOrElse { failure ->
            throw ErrorMsgException("-1", failure.message ?: "unified GetDropState failed").apply {
                source = "UnifiedEarphoneCommandSupport.getDropState"
            }
        }
        val snapshot = value as? UnifiedCommandResult.DropStateSnapshot
            ?: throw ErrorMsgException("-1", "unexpected unified result: $value").apply {
                source = "UnifiedEarphoneCommandSupport.getDropState"
            }
        return snapshot.toEarphoneDropPackInfo()
    }


    /**
     * Link resolution happens before getDropState, so a missing earphone throws with this method's
     * name as source rather than getDropState's.
     */
    suspend fun getDropStateFromLink(context: Context): EarphoneDropPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getDropStateFromLink")
        return getDropState(context, device)
    }


    /**
     * Same two-step unwrap as getDropState, expecting EqStateSnapshot.
     */
    suspend fun getEqState(context: Context, device: BluetoothDeviceCompat): EarphoneEqPackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetEqState,
        )
        val value = result.getOrElse { failure ->
            throw ErrorMsgException("-1", failure.message ?: "unified GetEqState failed").apply {
                source = "UnifiedEarphoneCommandSupport.getEqState"
            }
        }
        val snapshot = value as? UnifiedCommandResult.EqStateSnapshot
            ?: throw ErrorMsgException("-1", "unexpected unified result: $value").apply {
                source = "UnifiedEarphoneCommandSupport.getEqState"
            }
        return snapshot.toEarphoneEqPackInfo()
    }


    /**
     * Delegates to getChannelAdapter after resolving the earphone link.
     */
    suspend fun getChannelAdapterFromLink(context: Context): EarphoneChannelAdapterPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getChannelAdapterFromLink")
        return getChannelAdapter(context, device)
    }


    /**
     * Returns the firmware entity carried by the snapshot instead of a pack.
     */
    suspend fun getDeviceFirmwareInfoFromLink(context: Context): EarphoneFirmwareEntity {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getDeviceFirmwareInfoFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetDeviceFirmwareInfo,
        )
        return unwrapEarphoneFirmware(result, "getDeviceFirmwareInfoFromLink")
    }


    /**
     * Read counterpart of setControlMediaFromLink; both share unwrapControlMedia and its mapper.
     */
    suspend fun getControlMediaFromLink(context: Context): EarphoneControlMediaPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getControlMediaFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetControlMedia,
        )
        return unwrapControlMedia(result, "getControlMediaFromLink")
    }


    /**
     * Reads the custom EQ info through unwrapEqCustomInfo.
     */
    suspend fun getEqCustomInfoFromLink(context: Context): EarphoneEqCustomPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getEqCustomInfoFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetEqCustomInfo,
        )
        return unwrapEqCustomInfo(result, "getEqCustomInfoFromLink")
    }


    /**
     * selectionValue goes into GetEqCustomName unchanged; the reply is an EqCustomRenameSnapshot's
     * info, the same type setEqCustomNameFromLink returns.
     */
    suspend fun getEqCustomNameFromLink(context: Context, selectionValue: Int): EarphoneEqCustomRenamePackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getEqCustomNameFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetEqCustomName(selectionValue),
        )
        return unwrapEqCustomRename(result, "getEqCustomNameFromLink")
    }


    /**
     * Goes through the cab link and cab target, not the earphone link, so a missing cab fails
     * first.
     */
    suspend fun getEarphoneStateFromCabFromLink(context: Context): CabEarphoneStatePackInfo {
        val device = requireCabLink("UnifiedEarphoneCommandSupport.getEarphoneStateFromCabFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetEarphoneStateFromCab,
        )
        return unwrapCabEarphoneState(result, "getEarphoneStateFromCabFromLink")
    }


    /**
     * The link argument is evaluated before getEqState runs, so a link failure and a command
     * failure carry different source names.
     */
    suspend fun getEqStateFromLink(context: Context): EarphoneEqPackInfo =
        getEqState(context, requireEarphoneLink("UnifiedEarphoneCommandSupport.getEqStateFromLink"))


    /**
     * Like getDropState, but the exception is built as an AppException variable and its source is
     * assigned afterwards; the effect is the same ErrorMsgException with code "-1".
     */
    suspend fun getFindEarphone(
        context: Context,
        device: BluetoothDeviceCompat,
    ): EarphoneFindStatePackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetFindEarphone)
        val error = result.exceptionOrNull()
        if (error != null) {
            val exception: AppException = ErrorMsgException("-1", error.message ?: "unified GetFindEarphone failed")
            exception.source = "UnifiedEarphoneCommandSupport.getFindEarphone"
            throw exception
        }
        // The second getOrThrow in the message cannot throw, because a failed result has already
        // left above; it only supplies the unexpected value's text.
        val snapshot = result.getOrThrow() as? UnifiedCommandResult.FindEarphoneStateSnapshot
            ?: run {
                val exception: AppException = ErrorMsgException("-1", "unexpected unified result: ${result.getOrThrow()}")
                exception.source = "UnifiedEarphoneCommandSupport.getFindEarphone"
                throw exception
            }
        return snapshot.toEarphoneFindStatePackInfo()
    }


    /**
     * Passes the bare name getFindEarphoneFromLink as the link source, so a missing earphone
     * reports that tag without the class prefix.
     */
    suspend fun getFindEarphoneFromLink(context: Context): EarphoneFindStatePackInfo =
        getFindEarphone(context, requireEarphoneLink("getFindEarphoneFromLink"))


    /**
     * The payload is validated by unwrapKeyEvent, which also converts it through the key-event
     * mapper.
     */
    suspend fun getKeyEventStateFromLink(context: Context): EarphoneKeyeventStatePackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getKeyEventStateFromLink")
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        val payload = aw01Executor.execute(target, HeadsetBluetoothCommand.GetKeyEventState)
        return unwrapKeyEvent(payload, "getKeyEventState")
    }


    /**
     * Same pattern as getFindEarphone, expecting LowLatencySnapshot.
     */
    suspend fun getLowLatency(
        context: Context,
        device: BluetoothDeviceCompat,
    ): EarphoneLowLatencyPackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetLowLatency)
        val error = result.exceptionOrNull()
        if (error != null) {
            val exception: AppException = ErrorMsgException("-1", error.message ?: "unified GetLowLatency failed")
            exception.source = "UnifiedEarphoneCommandSupport.getLowLatency"
            throw exception
        }
        val snapshot = result.getOrThrow() as? UnifiedCommandResult.LowLatencySnapshot
            ?: run {
                val exception: AppException = ErrorMsgException("-1", "unexpected unified result: ${result.getOrThrow()}")
                exception.source = "UnifiedEarphoneCommandSupport.getLowLatency"
                throw exception
            }
        return snapshot.toEarphoneLowLatencyPackInfo()
    }


    /**
     * Resolves the earphone link, then delegates to getLowLatency.
     */
    suspend fun getLowLatencyFromLink(context: Context): EarphoneLowLatencyPackInfo =
        getLowLatency(context, requireEarphoneLink("UnifiedEarphoneCommandSupport.getLowLatencyFromLink"))


    /**
     * Reads the no-call custom key pack through unwrapNoCallKey.
     */
    suspend fun getNoCallCustomKeyFromLink(context: Context): EarphoneNoCallCustomKeyEventPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getNoCallCustomKeyFromLink")
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        val payload = aw01Executor.execute(target, HeadsetBluetoothCommand.GetNoCallCustomKey)
        return unwrapNoCallKey(payload, "getNoCallCustomKey")
    }


    /**
     * Same pattern as getLowLatency, expecting SpatialAudioSnapshot; SpatialAudioService reads
     * through the FromLink variant.
     */
    suspend fun getSpatialAudio(
        context: Context,
        device: BluetoothDeviceCompat,
    ): EarphoneSpatialAudioPackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetSpatialAudio)
        val error = result.exceptionOrNull()
        if (error != null) {
            val exception: AppException = ErrorMsgException("-1", error.message ?: "unified GetSpatialAudio failed")
            exception.source = "UnifiedEarphoneCommandSupport.getSpatialAudio"
            throw exception
        }
        val snapshot = result.getOrThrow() as? UnifiedCommandResult.SpatialAudioSnapshot
            ?: run {
                val exception: AppException = ErrorMsgException("-1", "unexpected unified result: ${result.getOrThrow()}")
                exception.source = "UnifiedEarphoneCommandSupport.getSpatialAudio"
                throw exception
            }
        return snapshot.toEarphoneSpatialAudioPackInfo()
    }


    /**
     * Entry point used by SpatialAudioService.getEarphoneSpatialAudioInfo.
     */
    suspend fun getSpatialAudioFromLink(context: Context): EarphoneSpatialAudioPackInfo =
        getSpatialAudio(context, requireEarphoneLink("UnifiedEarphoneCommandSupport.getSpatialAudioFromLink"))


    /**
     * 向耳机仓发送 [HeadsetBluetoothCommand.Ping]，仅在收到 [UnifiedCommandResult.Ack] 时视为成功，并记录耗时。
     */
    suspend fun pingCab(context: Context, warehouseDevice: BluetoothDeviceCompat) {
        // t0 is taken before the target is built, so logged costs cover target construction as
        // well as the command round trip.
        val t0 = SystemClock.elapsedRealtime()
        Log.i("UnifiedEarCmd", "pingCab start mac=${warehouseDevice.deviceAddress}")
        val target = Aw01CabTarget(context.applicationContext, warehouseDevice)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.Ping)
        val failure = result.exceptionOrNull()
        if (failure != null) {
            Log.e(
                "UnifiedEarCmd",
                "pingCab fail mac=${warehouseDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - t0} err=${failure.message}",
                failure,
            )
            val exception: AppException = ErrorMsgException(
                "-1",
                failure.message ?: "unified Ping (cab) failed",
            )
            exception.source = "UnifiedEarphoneCommandSupport.pingCab"
            throw exception
        }
        val payload = result.getOrThrow()
        // Anything other than an Ack is a failure; the log records only the class simple name,
        // while the exception message carries the full result text.
        if (payload !is UnifiedCommandResult.Ack) {
            Log.e(
                "UnifiedEarCmd",
                "pingCab unexpected mac=${warehouseDevice.deviceAddress} payload=${payload.javaClass.simpleName}",
            )
            val exception: AppException = ErrorMsgException(
                "-1",
                "unexpected unified result: $payload",
            )
            exception.source = "UnifiedEarphoneCommandSupport.pingCab"
            throw exception
        }
        // Success is logged only after the Ack check, so a logged success means the cab replied
        // with Ack.
        Log.i(
            "UnifiedEarCmd",
            "pingCab success mac=${warehouseDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - t0}",
        )
    }

    /**
     * A write with no payload in return: success means the reply is an Ack, and any other snapshot
     * throws as unexpected.
     */
    suspend fun setAppModeFromLink(context: Context, mode: AppModeValue) {
        val earphoneLink = requireEarphoneLink("UnifiedEarphoneCommandSupport.setAppModeFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, earphoneLink),
            HeadsetBluetoothCommand.SetAppMode(mode),
        )
        result.exceptionOrNull()?.let { cause ->
            throw ErrorMsgException("-1", cause.message ?: "setAppMode failed").apply {
                source = "UnifiedEarphoneCommandSupport.setAppModeFromLink"
            }
        }
        val value = result.getOrThrow()
        if (value !is UnifiedCommandResult.Ack) {
            throw ErrorMsgException("-1", "unexpected unified result: $value").apply {
                source = "UnifiedEarphoneCommandSupport.setAppModeFromLink"
            }
        }
    }


    /**
     * Earphone counterpart of pingCab, written with fold; it logs the start, then a success or
     * failure with elapsed milliseconds, and returns Unit.
     */
    suspend fun pingEarphone(context: Context, device: BluetoothDeviceCompat) {
        val start = SystemClock.elapsedRealtime()
        Log.i("UnifiedEarCmd", "pingEarphone start mac=${device.deviceAddress}")
        val outcome = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.Ping,
        )
        outcome.fold(
            onSuccess = { value ->
                when (value) {
                    is UnifiedCommandResult.Ack -> {
                        Log.i("UnifiedEarCmd", "pingEarphone success mac=${device.deviceAddress} costMs=${SystemClock.elapsedRealtime() - start}")
                        // fold is inline, so this return leaves pingEarphone directly rather than
                        // only the lambda.
                        return
                    }
                    else -> {
                        Log.e("UnifiedEarCmd", "pingEarphone unexpected mac=${device.deviceAddress} payload=${value.javaClass.simpleName}")
                        throw ErrorMsgException("-1", "unexpected unified result: $value").apply {
                            source = "UnifiedEarphoneCommandSupport.pingEarphone"
                        }
                    }
                }
            },
            onFailure = { cause ->
                Log.e(
                    "UnifiedEarCmd",
                    "pingEarphone fail mac=${device.deviceAddress} costMs=${SystemClock.elapsedRealtime() - start} " +
                        "err=${cause.message}",
                    cause,
                )
                throw ErrorMsgException("-1", cause.message ?: "unified Ping failed").apply {
                    source = "UnifiedEarphoneCommandSupport.pingEarphone"
                }
            },
        )
    }


    /**
     * Mirrors setAppModeFromLink with SetAppState: a failure throws, and any reply other than Ack
     * throws as unexpected.
     */
    suspend fun setAppStateFromLink(context: Context, state: AppStateValue) {
        val earphoneLink = requireEarphoneLink("UnifiedEarphoneCommandSupport.setAppStateFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, earphoneLink),
            HeadsetBluetoothCommand.SetAppState(state),
        )
        result.exceptionOrNull()?.let { cause ->
            throw ErrorMsgException("-1", cause.message ?: "setAppState failed").apply {
                source = "UnifiedEarphoneCommandSupport.setAppStateFromLink"
            }
        }
        val value = result.getOrThrow()
        if (value !is UnifiedCommandResult.Ack) {
            throw ErrorMsgException("-1", "unexpected unified result: $value").apply {
                source = "UnifiedEarphoneCommandSupport.setAppStateFromLink"
            }
        }
    }


    /**
     * Returns result.isSuccess without inspecting the payload, so any successful reply counts as
     * true and a failed command gives false instead of an exception; a missing cab link still
     * throws.
     */
    suspend fun setCabAppInFrontFromLink(context: Context, isAppInFront: Boolean): Boolean {
        val cabLink = requireCabLink("UnifiedEarphoneCommandSupport.setCabAppInFrontFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, cabLink),
            HeadsetBluetoothCommand.SetCabAppInFront(isAppInFront),
        )
        return result.isSuccess
    }


    /**
     * Sends one fragment: offset, size and fragmentData go into the command unchanged, so the
     * caller splits the wallpaper and advances offset between calls.
     */
    suspend fun sendCabCustomWallpaperDataFromLink(
        context: Context,
        offset: Long,
        size: Long,
        fragmentData: ByteArray,
    ): CabSendDataCustomWallpaperPackInfo {
        val cabLink = requireCabLink("UnifiedEarphoneCommandSupport.sendCabCustomWallpaperDataFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, cabLink),
            HeadsetBluetoothCommand.SendCabCustomWallpaperData(offset, size, fragmentData),
        )
        return unwrapCabSendWallpaperData(
            result = result,
            from = "sendCabCustomWallpaperDataFromLink",
        )
    }


    /**
     * Sends the final size and crc16 unchanged; WallpaperService.calculateCrc16 produces such a
     * value, but nothing here recomputes or checks it.
     */
    suspend fun sendCabCustomWallpaperCompleteFromLink(
        context: Context,
        wallpaperSize: Long,
        crc16: Int,
    ): CabSendDataCompleteCustomWallpaperPackInfo {
        val cabLink = requireCabLink("UnifiedEarphoneCommandSupport.sendCabCustomWallpaperCompleteFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, cabLink),
            HeadsetBluetoothCommand.SendCabCustomWallpaperComplete(wallpaperSize, crc16),
        )
        return unwrapCabSendWallpaperComplete(
            result = result,
            from = "sendCabCustomWallpaperCompleteFromLink",
        )
    }


    /**
     * Writes value and returns the cervical pack carried in the reply snapshot; getOrElse handles
     * failure and the as? cast handles a wrong subtype.
     */
    suspend fun setCervical(
        context: Context,
        device: BluetoothDeviceCompat,
        value: Int
    ): EarphoneCervicalPackInfo {
        val target = Aw01EarphoneTarget(
            context = context.applicationContext,
            device = device
        )
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.SetCervical(value))
        val snapshot = result.getOrElse { err ->
            throw ErrorMsgException("-1", err.message ?: "unified SetCervical failed").apply {
                source = "UnifiedEarphoneCommandSupport.setCervical"
            }
        }
        return (snapshot as? UnifiedCommandResult.CervicalStateSnapshot)?.toEarphoneCervicalPackInfo()
            ?: throw ErrorMsgException("-1", "unexpected unified result: $snapshot").apply {
                source = "UnifiedEarphoneCommandSupport.setCervical"
            }
    }


    /**
     * Resolves the earphone link, then delegates with named arguments to setCervical.
     */
    suspend fun setCervicalFromLink(context: Context, value: Int): EarphoneCervicalPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setCervicalFromLink")
        return setCervical(context = context, device = link, value = value)
    }


    /**
     * code is sent unchanged; the reply is validated by the same helper as the read, so both
     * return the same pack type.
     */
    suspend fun setCabCustomDoubleClickRightFromLink(
        context: Context,
        code: Int
    ): CabSingeleClickRightPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.setCabCustomDoubleClickRightFromLink")
        val target = Aw01CabTarget(
            context = context.applicationContext,
            device = link
        )
        return unwrapCabDoubleClickRight(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCabCustomDoubleClickRight(code)),
            "setCabCustomDoubleClickRightFromLink"
        )
    }


    /**
     * Long-press counterpart of setCabCustomDoubleClickRightFromLink.
     */
    suspend fun setCabCustomLongPressedRightFromLink(
        context: Context,
        code: Int
    ): CabLongPressedRightPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.setCabCustomLongPressedRightFromLink")
        val target = Aw01CabTarget(
            context = context.applicationContext,
            device = link
        )
        return unwrapCabLongPressedRight(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCabCustomLongPressedRight(code)),
            "setCabCustomLongPressedRightFromLink"
        )
    }


    /**
     * wallpaperId is sent unchanged; WallpaperService.setWallpaper treats a result of 0 in the
     * returned pack as success.
     */
    suspend fun setCabNormalWallpaperFromLink(
        context: Context,
        wallpaperId: Int
    ): CabNormalWallpaperPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.setCabNormalWallpaperFromLink")
        val target = Aw01CabTarget(
            context = context.applicationContext,
            device = link
        )
        return unwrapCabNormalWallpaper(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCabNormalWallpaper(wallpaperId)),
            "setCabNormalWallpaperFromLink"
        )
    }


    /**
     * timestamp and timezone are passed through without conversion; their units are fixed by the
     * command, not here.
     */
    suspend fun setCabTimeFromLink(
        context: Context,
        timestamp: Long,
        timezone: Int
    ): CabTimePackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.setCabTimeFromLink")
        val target = Aw01CabTarget(
            context = context.applicationContext,
            device = link
        )
        return unwrapCabTime(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCabTime(timestamp, timezone)),
            "setCabTimeFromLink"
        )
    }


    /**
     * Sends the whole info pack and returns the pack from the reply snapshot, not the argument.
     */
    suspend fun setCallModeRecordingCustomKeyFromLink(
        context: Context,
        info: EarphoneCallModeRecordingCustomKeyPackInfo
    ): EarphoneCallModeRecordingCustomKeyPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setCallModeRecordingCustomKeyFromLink")
        val target = Aw01EarphoneTarget(
            context = context.applicationContext,
            device = link
        )
        return unwrapCallModeRecordingCustomKey(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCallModeRecordingCustomKey(info)),
            "setCallModeRecordingCustomKey"
        )
    }


    /**
     * Same write-and-return-reply flow, for the calling key.
     */
    suspend fun setCallingCustomKeyFromLink(
        context: Context,
        info: EarphoneCustomKeyEventPackInfo
    ): EarphoneCustomKeyEventPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setCallingCustomKeyFromLink")
        val target = Aw01EarphoneTarget(
            context = context.applicationContext,
            device = link
        )
        return unwrapCallingKey(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCallingCustomKey(info)),
            "setCallingCustomKey"
        )
    }





    /**
     * Checks the result with onSuccess and onFailure; because both are inline, the return inside
     * onSuccess exits setChannelAdapter with the mapped pack.
     */
    suspend fun setChannelAdapter(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
    ): EarphoneChannelAdapterPackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetChannelAdapter(open)
        )
        result.onSuccess { unified ->
            if (unified is UnifiedCommandResult.ChannelAdapterStateSnapshot) {
                return unified.toEarphoneChannelAdapterPackInfo()
            }
            throw ErrorMsgException("-1", "unexpected unified result: $unified").apply {
                source = "UnifiedEarphoneCommandSupport.setChannelAdapter"
            }
        }.onFailure { throwable ->
            throw ErrorMsgException("-1", throwable.message ?: "unified SetChannelAdapter failed").apply {
                source = "UnifiedEarphoneCommandSupport.setChannelAdapter"
            }
        }
        // onSuccess and onFailure return the Result rather than Nothing, so the function needs
        // this final throw to compile; each branch above already returns or throws first.
        throw ErrorMsgException("-1", "unified SetChannelAdapter failed").apply {
            source = "UnifiedEarphoneCommandSupport.setChannelAdapter"
        }
    }


    /**
     * The link is resolved as an argument, before setChannelAdapter sends anything.
     */
    suspend fun setChannelAdapterFromLink(
        context: Context,
        open: Boolean,
    ): EarphoneChannelAdapterPackInfo {
        return setChannelAdapter(
            context = context,
            device = requireEarphoneLink("UnifiedEarphoneCommandSupport.setChannelAdapterFromLink"),
            open = open
        )
    }


    /**
     * isOpen goes into SetControlMedia unchanged; the reply is converted by unwrapControlMedia's
     * mapper.
     */
    suspend fun setControlMediaFromLink(context: Context, isOpen: Boolean): EarphoneControlMediaPackInfo {
        val compat = requireEarphoneLink("UnifiedEarphoneCommandSupport.setControlMediaFromLink")
        return unwrapControlMedia(
            aw01Executor.execute(
                Aw01EarphoneTarget(context.applicationContext, compat),
                HeadsetBluetoothCommand.SetControlMedia(isOpen)
            ),
            "setControlMediaFromLink"
        )
    }


    /**
     * Same onSuccess/onFailure shape as setChannelAdapter, expecting DropStateSnapshot.
     */
    suspend fun setDropState(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
    ): EarphoneDropPackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetDropState(open)
        )
        result.onSuccess { unified ->
            if (unified is UnifiedCommandResult.DropStateSnapshot) {
                return unified.toEarphoneDropPackInfo()
            }
            throw ErrorMsgException("-1", "unexpected unified result: $unified").apply {
                source = "UnifiedEarphoneCommandSupport.setDropState"
            }
        }.onFailure { throwable ->
            throw ErrorMsgException("-1", throwable.message ?: "unified SetDropState failed").apply {
                source = "UnifiedEarphoneCommandSupport.setDropState"
            }
        }
        throw ErrorMsgException("-1", "unified SetDropState failed").apply {
            source = "UnifiedEarphoneCommandSupport.setDropState"
        }
    }


    /**
     * Resolves the earphone link, then delegates to setDropState.
     */
    suspend fun setDropStateFromLink(
        context: Context,
        open: Boolean,
    ): EarphoneDropPackInfo {
        return setDropState(
            context = context,
            device = requireEarphoneLink("UnifiedEarphoneCommandSupport.setDropStateFromLink"),
            open = open
        )
    }


    /**
     * selectionValue and gainList are sent unchanged, including a null gainList; the reply's
     * EqStateSnapshot becomes the returned pack.
     */
    suspend fun setEq(
        context: Context,
        device: BluetoothDeviceCompat,
        selectionValue: Int,
        gainList: List<Int>?,
    ): EarphoneEqPackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetEq(selectionValue, gainList)
        )
        result.onSuccess { unified ->
            if (unified is UnifiedCommandResult.EqStateSnapshot) {
            return unified.toEarphoneEqPackInfo()
            }
            throw ErrorMsgException("-1", "unexpected unified result: $unified").apply {
                source = "UnifiedEarphoneCommandSupport.setEq"
            }
        }.onFailure { throwable ->
            throw ErrorMsgException("-1", throwable.message ?: "unified SetEq failed").apply {
                source = "UnifiedEarphoneCommandSupport.setEq"
            }
        }
        throw ErrorMsgException("-1", "unified SetEq failed").apply {
            source = "UnifiedEarphoneCommandSupport.setEq"
        }
    }


    /**
     * Sends the rename pack and returns the reply's rename pack through unwrapEqCustomRename.
     */
    suspend fun setEqCustomNameFromLink(
        context: Context,
        info: EarphoneEqCustomRenamePackInfo,
    ): EarphoneEqCustomRenamePackInfo {
        val compat = requireEarphoneLink("UnifiedEarphoneCommandSupport.setEqCustomNameFromLink")
        return unwrapEqCustomRename(
            aw01Executor.execute(
                Aw01EarphoneTarget(context.applicationContext, compat),
                HeadsetBluetoothCommand.SetEqCustomName(info)
            ),
            "setEqCustomNameFromLink"
        )
    }


    /**
     * Resolves the earphone link, then delegates to setEq.
     */
    suspend fun setEqFromLink(context: Context, selectionValue: Int, gainList: List<Int>?): EarphoneEqPackInfo {
        return setEq(
            context = context,
            device = requireEarphoneLink("UnifiedEarphoneCommandSupport.setEqFromLink"),
            selectionValue = selectionValue,
            gainList = gainList
        )
    }


    /**
     * findLeft and findRight are sent together in one command; the reply snapshot reports both
     * sides' states.
     */
    suspend fun setFindEarphone(
        context: Context,
        device: BluetoothDeviceCompat,
        findLeft: Boolean,
        findRight: Boolean,
    ) : EarphoneFindStatePackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetFindEarphone(findLeft, findRight)
        )
        result.onSuccess { unified ->
            if (unified is UnifiedCommandResult.FindEarphoneStateSnapshot) {
                return unified.toEarphoneFindStatePackInfo()
            }
            throw ErrorMsgException("-1", "unexpected unified result: $unified").apply {
                source = "UnifiedEarphoneCommandSupport.setFindEarphone"
            }
        }.onFailure { throwable ->
            throw ErrorMsgException("-1", throwable.message ?: "unified SetFindEarphone failed").apply {
                source = "UnifiedEarphoneCommandSupport.setFindEarphone"
            }
        }
        throw ErrorMsgException("-1", "unified SetFindEarphone failed").apply {
            source = "UnifiedEarphoneCommandSupport.setFindEarphone"
        }
    }


    /**
     * The return type is inferred from setFindEarphone; the link source tag is the bare name
     * setFindEarphoneFromLink.
     */
    suspend fun setFindEarphoneFromLink(
        context: Context,
        findLeft: Boolean,
        findRight: Boolean,
    ) = setFindEarphone(
        context = context,
        device = requireEarphoneLink("setFindEarphoneFromLink"),
        findLeft = findLeft,
        findRight = findRight
    )


    /**
     * Resolves the earphone link, then delegates to setLowLatency declared below.
     */
    suspend fun setLowLatencyFromLink(context: Context, open: Boolean): EarphoneLowLatencyPackInfo {
        return setLowLatency(
            context,
            requireEarphoneLink("UnifiedEarphoneCommandSupport.setLowLatencyFromLink"),
            open
        )
    }


    /**
     * fold's success lambda throws on a wrong subtype; after that check the compiler smart-casts
     * result, which is what lets it call the low-latency mapper.
     */
    suspend fun setLowLatency(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean
    ): EarphoneLowLatencyPackInfo {
        return aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetLowLatency(open)
        ).fold(
            onSuccess = { result ->
                if (result !is UnifiedCommandResult.LowLatencySnapshot) {
                    throw ErrorMsgException("-1", "unexpected unified result: $result").apply {
                        source = "UnifiedEarphoneCommandSupport.setLowLatency"
                    }
                }
                result.toEarphoneLowLatencyPackInfo()
            },
            onFailure = { e ->
                throw ErrorMsgException("-1", e.message ?: "unified SetLowLatency failed").apply {
                    source = "UnifiedEarphoneCommandSupport.setLowLatency"
                }
            }
        )
    }


    /**
     * Used by SpatialAudioService.setEarphoneSpatialAudioInfo, which discards the returned pack
     * and reports only whether this call threw.
     */
    suspend fun setSpatialAudioFromLink(context: Context, modeValue: Int): EarphoneSpatialAudioPackInfo {
        return setSpatialAudio(
            context,
            requireEarphoneLink("UnifiedEarphoneCommandSupport.setSpatialAudioFromLink"),
            modeValue
        )
    }


    /**
     * Same fold shape as setLowLatency, expecting SpatialAudioSnapshot; modeValue is sent
     * unchanged.
     */
    suspend fun setSpatialAudio(
        context: Context,
        device: BluetoothDeviceCompat,
        modeValue: Int
    ): EarphoneSpatialAudioPackInfo {
        return aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetSpatialAudio(modeValue)
        ).fold(
            onSuccess = { result ->
                if (result !is UnifiedCommandResult.SpatialAudioSnapshot) {
                    throw ErrorMsgException("-1", "unexpected unified result: $result").apply {
                        source = "UnifiedEarphoneCommandSupport.setSpatialAudio"
                    }
                }
                result.toEarphoneSpatialAudioPackInfo()
            },
            onFailure = { e ->
                throw ErrorMsgException("-1", e.message ?: "unified SetSpatialAudio failed").apply {
                    source = "UnifiedEarphoneCommandSupport.setSpatialAudio"
                }
            }
        )
    }


    /**
     * isOpen is sent unchanged; unwrapKeyEvent validates the reply and converts it.
     */
    suspend fun setKeyEventStateFromLink(context: Context, isOpen: Boolean): EarphoneKeyeventStatePackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setKeyEventStateFromLink")
        return unwrapKeyEvent(
            aw01Executor.execute(
                Aw01EarphoneTarget(context.applicationContext, link),
                HeadsetBluetoothCommand.SetKeyEventState(isOpen)
            ),
            "setKeyEventState"
        )
    }


    /**
     * Sends the no-call key pack and returns the reply's pack.
     */
    suspend fun setNoCallCustomKeyFromLink(
        context: Context,
        info: EarphoneNoCallCustomKeyEventPackInfo
    ): EarphoneNoCallCustomKeyEventPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setNoCallCustomKeyFromLink")
        return unwrapNoCallKey(
            aw01Executor.execute(
                Aw01EarphoneTarget(context.applicationContext, link),
                HeadsetBluetoothCommand.SetNoCallCustomKey(info)
            ),
            "setNoCallCustomKey"
        )
    }


    /**
     * items is passed to SyncCabTodoList as given, an empty list included; the reply must be a
     * CabTodoListResultSnapshot.
     */
    suspend fun syncCabTodoListFromLink(
        context: Context,
        items: List<CabTodoListPackInfo.TodoItemInfo>
    ): CabTodoListPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.syncCabTodoListFromLink")
        return unwrapCabTodoList(
            aw01Executor.execute(
                Aw01CabTarget(context.applicationContext, link),
                HeadsetBluetoothCommand.SyncCabTodoList(items)
            ),
            "syncCabTodoListFromLink"
        )
    }

}
