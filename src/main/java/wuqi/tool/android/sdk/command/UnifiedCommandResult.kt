/*
 * Defines the closed set of results a command in this package can produce. The set holds a bare
 * acknowledgement, a register read, two snapshots built from optional fields, several snapshots
 * holding one or two raw Int values, and many wrappers that hold an already parsed payload info
 * object unchanged. Callers tell the cases apart by type, not by a tag field. The cases share no
 * state, and each one is an immutable value.
 */
package wuqi.tool.android.sdk.command

import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAppStatePackInfo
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
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue

/**
 * Every subclass is nested here, so a `when` over a result can be exhaustive without an else
 * branch. Adding a case makes each such `when` fail to compile until it handles the new type.
 */
sealed class UnifiedCommandResult {
    /**
     * As a data object, Ack has exactly one instance and carries no data. Its toString gives
     * "Ack", and checking it with `is` or `==` gives the same answer.
     */
    data object Ack : UnifiedCommandResult()

    /**
     * Both fields are UInt, so high values print without a sign. For example, a value of
     * 0x80000000 shows as 2147483648 and not as -2147483648.
     */
    data class RegisterPeek(
        val address: UInt,
        val value: UInt
    ) : UnifiedCommandResult()

    /**
     * Each field defaults to null, so a caller can build a partial snapshot with named arguments.
     * A field left out stays null, which is not the same as an empty string.
     */
    data class CabInfoSnapshot(
        val mac: String? = null,
        val romVer: String? = null,
        val model: String? = null
    ) : UnifiedCommandResult()

    /**
     * All nineteen fields are nullable and default to null. The generated equals compares every
     * field, so two snapshots that differ only in which fields are null are unequal. copy(field =
     * x) returns a new snapshot with one field changed and the rest kept.
     */
    data class DeviceInfoSnapshot(
        val connectTws: Int? = null,
        val leftVolume: Int? = null,
        val rightVolume: Int? = null,
        val leftInBox: Int? = null,
        val rightInBox: Int? = null,
        val cabVolume: Int? = null,
        val firmwareVerRaw: Int? = null,
        val eq: Int? = null,
        val lowLatency: Int? = null,
        val leftFind: Int? = null,
        val rightFind: Int? = null,
        val spatialAudio: Int? = null,
        val drop: Int? = null,
        val channelAdapter: Int? = null,
        val cervical: Int? = null,
        val cabMac: String? = null,
        val controlMedia: Int? = null,
        val classicBtState: Int? = null,
        val lhdcCodec: Int? = null
    ) : UnifiedCommandResult()

    /**
     * Data-class equality and hashCode for this wrapper pass straight to the entity's own equals
     * and hashCode.
     */
    data class EarphoneFirmwareSnapshot(
        val entity: EarphoneFirmwareEntity
    ) : UnifiedCommandResult()

    data class AudioVideoTranslationStateSnapshot(val info: EarphoneAvTranslationPlaybackStatePackInfo) :
        UnifiedCommandResult()

    data class EqCustomInfoSnapshot(val info: EarphoneEqCustomPackInfo) : UnifiedCommandResult()
    data class EqCustomRenameSnapshot(val info: EarphoneEqCustomRenamePackInfo) : UnifiedCommandResult()

    /**
     * A null gainList and an empty list are separate states and make snapshots unequal. Non-null
     * lists are compared element by element through List.equals.
     */
    data class EqStateSnapshot(
        val selectionValue: Int,
        val gainList: List<Int>?
    ) : UnifiedCommandResult()

    /**
     * Each single-value case is its own type, and generated equals checks the class. So
     * SpatialAudioSnapshot(1) is not equal to DropStateSnapshot(1), even though both hold 1.
     */
    data class SpatialAudioSnapshot(val value: Int) : UnifiedCommandResult()
    data class DropStateSnapshot(val value: Int) : UnifiedCommandResult()
    data class LowLatencySnapshot(val value: Int) : UnifiedCommandResult()
    data class ChannelAdapterStateSnapshot(val value: Int) : UnifiedCommandResult()
    data class CervicalStateSnapshot(val value: Int) : UnifiedCommandResult()

    /**
     * The left and right values are kept as separate fields, so one side can change without the
     * other.
     */
    data class FindEarphoneStateSnapshot(
        val leftState: Int,
        val rightState: Int
    ) : UnifiedCommandResult()

    data class KeyEventStateSnapshot(val value: Int) : UnifiedCommandResult()

    data class CallingCustomKeySnapshot(val info: EarphoneCustomKeyEventPackInfo) :
        UnifiedCommandResult()

    data class CallModeRecordingCustomKeySnapshot(val info: EarphoneCallModeRecordingCustomKeyPackInfo) :
        UnifiedCommandResult()

    data class NoCallCustomKeySnapshot(val info: EarphoneNoCallCustomKeyEventPackInfo) :
        UnifiedCommandResult()

    data class BfExtSlot00Snapshot(val info: EarphoneBfExtSlot00PackInfo) : UnifiedCommandResult()
    data class ControlMediaSnapshot(val value: Int) : UnifiedCommandResult()

    /**
     * Unlike the Int-valued snapshots, this case holds the typed AppStateValue and not a raw
     * number.
     */
    data class AppStateSnapshot(val state: AppStateValue) : UnifiedCommandResult()

    /**
     * The per-chunk data result and the completion result are separate types, so a handler can
     * tell the two steps apart by `is` alone.
     */
    data class CabSendWallpaperDataResultSnapshot(val info: CabSendDataCustomWallpaperPackInfo) :
        UnifiedCommandResult()

    data class CabSendWallpaperCompleteResultSnapshot(val info: CabSendDataCompleteCustomWallpaperPackInfo) :
        UnifiedCommandResult()

    data class CabNormalWallpaperResultSnapshot(val info: CabNormalWallpaperPackInfo) :
        UnifiedCommandResult()

    data class CabAskCustomWallpaperResultSnapshot(val info: CabAskCustomWallpaperPackInfo) :
        UnifiedCommandResult()

    data class CabDoubleClickRightResultSnapshot(val info: CabSingeleClickRightPackInfo) :
        UnifiedCommandResult()

    data class CabLongPressedRightResultSnapshot(val info: CabLongPressedRightPackInfo) :
        UnifiedCommandResult()

    data class CabTodoListResultSnapshot(val info: CabTodoListPackInfo) : UnifiedCommandResult()

    data class CabAIOpenResultSnapshot(val info: CabAIOpenPackInfo) : UnifiedCommandResult()

    data class CabEarphoneStateSnapshot(val info: CabEarphoneStatePackInfo) : UnifiedCommandResult()

    data class CabTimeSyncSnapshot(val info: CabTimePackInfo) : UnifiedCommandResult()

    data class CabAudioTranslationContentResultSnapshot(val info: CabAudioTranslationContentPackInfo) :
        UnifiedCommandResult()

    data class CabAIContentResultSnapshot(val info: CabAIContentPackInfo) : UnifiedCommandResult()

    data class CabAppForegroundStateSnapshot(val info: CabAppStatePackInfo) : UnifiedCommandResult()

    /**
     * Like the other Cab wrappers, this case holds its parsed info object unchanged and adds no
     * fields of its own.
     */
    data class CabStateSnapshot(val info: CabStatePackInfo) : UnifiedCommandResult()
}
