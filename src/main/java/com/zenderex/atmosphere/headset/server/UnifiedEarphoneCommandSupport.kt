package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCervicalPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneChannelAdapterPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDropPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import eg.t_2
import wuqi.tool.android.sdk.command.UnifiedCommandResult

fun UnifiedCommandResult.CabInfoSnapshot.toCabDevicePackInfo(): CabDevicePackInfo {
    return CabDevicePackInfo().apply {
        // The label is needed because inside apply a bare mac resolves to the new
        // CabDevicePackInfo, so mac = mac would assign the field to itself.
        mac = this@toCabDevicePackInfo.mac
        romVer = this@toCabDevicePackInfo.romVer
        model = this@toCabDevicePackInfo.model
        // Each mapper sets isEmptyData = false to mark the pack as holding snapshot values.
        isEmptyData = false
    }
}

fun UnifiedCommandResult.DeviceInfoSnapshot.toEarphoneDeviceInfoPackInfo(): EarphoneDeviceInfoPackInfo {
    return EarphoneDeviceInfoPackInfo().apply {
        // connectTws differs in case from connectTWS, so it needs no label. Every null numeric
        // field here falls back to 0, so a missing value looks the same as a reported 0.
        connectTWS = connectTws ?: 0
        leftVolume = this@toEarphoneDeviceInfoPackInfo.leftVolume ?: 0
        rightVolume = this@toEarphoneDeviceInfoPackInfo.rightVolume ?: 0
        leftInBox = this@toEarphoneDeviceInfoPackInfo.leftInBox ?: 0
        rightInBox = this@toEarphoneDeviceInfoPackInfo.rightInBox ?: 0
        cabVolume = this@toEarphoneDeviceInfoPackInfo.cabVolume ?: 0
        // The raw firmware version is copied, not a formatted string.
        firmwareVer = this@toEarphoneDeviceInfoPackInfo.firmwareVerRaw ?: 0
        eq = this@toEarphoneDeviceInfoPackInfo.eq ?: 0
        lowLatency = this@toEarphoneDeviceInfoPackInfo.lowLatency ?: 0
        leftFind = this@toEarphoneDeviceInfoPackInfo.leftFind ?: 0
        rightFind = this@toEarphoneDeviceInfoPackInfo.rightFind ?: 0
        spatialAudio = this@toEarphoneDeviceInfoPackInfo.spatialAudio ?: 0
        drop = this@toEarphoneDeviceInfoPackInfo.drop ?: 0
        channelAdapter = this@toEarphoneDeviceInfoPackInfo.channelAdapter ?: 0
        cervical = this@toEarphoneDeviceInfoPackInfo.cervical ?: 0
        // cabMac has no default and may stay null.
        cabMac = this@toEarphoneDeviceInfoPackInfo.cabMac
        controlMedia = this@toEarphoneDeviceInfoPackInfo.controlMedia ?: 0
        classicBtState = this@toEarphoneDeviceInfoPackInfo.classicBtState ?: 0
        lhdcCodec = this@toEarphoneDeviceInfoPackInfo.lhdcCodec ?: 0
        isEmptyData = false
    }
}

fun UnifiedCommandResult.EqStateSnapshot.toEarphoneEqPackInfo(): EarphoneEqPackInfo {
    return EarphoneEqPackInfo().apply {
        // selectionValue and the find states below are copied with no default, so a null in the
        // snapshot stays null.
        selectionValue = this@toEarphoneEqPackInfo.selectionValue
        // Null gains stay null; only a present list goes through t_2.d1.
        gainList = this@toEarphoneEqPackInfo.gainList?.let(t_2::d1)
        isEmptyData = false
    }
}

fun UnifiedCommandResult.FindEarphoneStateSnapshot.toEarphoneFindStatePackInfo(): EarphoneFindStatePackInfo {
    return EarphoneFindStatePackInfo().apply {
        leftState = this@toEarphoneFindStatePackInfo.leftState
        rightState = this@toEarphoneFindStatePackInfo.rightState
        isEmptyData = false
    }
}

fun UnifiedCommandResult.SpatialAudioSnapshot.toEarphoneSpatialAudioPackInfo(): EarphoneSpatialAudioPackInfo {
    return EarphoneSpatialAudioPackInfo().apply {
        // The single-value mappers pass value through unchanged; only the emptyData flag is added.
        value = this@toEarphoneSpatialAudioPackInfo.value
        isEmptyData = false
    }
}

fun UnifiedCommandResult.DropStateSnapshot.toEarphoneDropPackInfo(): EarphoneDropPackInfo {
    return EarphoneDropPackInfo().apply {
        value = this@toEarphoneDropPackInfo.value
        isEmptyData = false
    }
}

fun UnifiedCommandResult.KeyEventStateSnapshot.toEarphoneKeyeventStatePackInfo(): EarphoneKeyeventStatePackInfo {
    return EarphoneKeyeventStatePackInfo().apply {
        value = this@toEarphoneKeyeventStatePackInfo.value
        isEmptyData = false
    }
}

fun UnifiedCommandResult.CervicalStateSnapshot.toEarphoneCervicalPackInfo(): EarphoneCervicalPackInfo {
    return EarphoneCervicalPackInfo().apply {
        value = this@toEarphoneCervicalPackInfo.value
        isEmptyData = false
    }
}

fun UnifiedCommandResult.ControlMediaSnapshot.toEarphoneControlMediaPackInfo(): EarphoneControlMediaPackInfo {
    return EarphoneControlMediaPackInfo().apply {
        value = this@toEarphoneControlMediaPackInfo.value
        isEmptyData = false
    }
}

fun UnifiedCommandResult.ChannelAdapterStateSnapshot.toEarphoneChannelAdapterPackInfo(): EarphoneChannelAdapterPackInfo {
    return EarphoneChannelAdapterPackInfo().apply {
        value = this@toEarphoneChannelAdapterPackInfo.value
        isEmptyData = false
    }
}

fun UnifiedCommandResult.LowLatencySnapshot.toEarphoneLowLatencyPackInfo(): EarphoneLowLatencyPackInfo {
    return EarphoneLowLatencyPackInfo().apply {
        value = this@toEarphoneLowLatencyPackInfo.value
        isEmptyData = false
    }
}
