/*
 * Wraps a decoded earphone device-info packet for the UI, turning its raw fields into view models
 * and booleans. currentEq rebuilds the active EQ entry through EarphoneEqPackInfo.SET_EQ and falls
 * back to a blank EarphoneEQEntityInfo. It passes that entry through the Air1S label overlay
 * before wrapping it. getAllSpaceAudio builds its list from the current spatial-audio value, which
 * defaults to OPEN when the packet carries none.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneSpatialAudioValue
import com.galtavo.entity.VM

class EarphoneDeviceInfoPackInfoVm(val s: EarphoneDeviceInfoPackInfo) :
    VM<EarphoneDeviceInfoPackInfo>(s) {


    fun currentEq() : EarphoneEQEntityInfoVm {
        // The code of currentEq is used when present; when currentEq or its code is null, the
        // plain eq field is used instead.
        val currentEarphoneEQInfo = EarphoneEqPackInfo.SET_EQ(model.currentEq?.code?:model.eq)
        // If SET_EQ returns null or carries no entry, an empty entity is used, so the caller
        // always gets a view model.
        val info = currentEarphoneEQInfo?.currentEarphoneEQInfo ?: EarphoneEQEntityInfo()
        // Mutates info in place: on Air1S the dance-music preset gets a replaced name and
        // subtitle.
        EarphoneEqAir1sLabelOverlay.applyToEntity(info)
        return EarphoneEQEntityInfoVm(info)
    }

    fun currentSpaceAudioType() : EarphoneSpatialAudioValue {
        return model.currentSpatialAudio ?: EarphoneSpatialAudioValue.OPEN
    }

    fun getAllSpaceAudio() : List<SpatialAudioInfoVm> {
        val allSpaceAudioTypeInfo = EarphoneSpatialAudioPackInfo.SET_CMD(currentSpaceAudioType().code)
        // A null result from SET_CMD gives an empty list rather than an error.
        val allSpatialAudioInfos = allSpaceAudioTypeInfo?.getSpatialAudioInfos()?: emptyList()
        val result = ArrayList<SpatialAudioInfoVm>()
        for (element in allSpatialAudioInfos) {
            val elementVm = SpatialAudioInfoVm(element)
            result.add(elementVm)
        }
        return result;
    }

    fun getLeftLevel() : Int {
        return model.leftVolume
    }

    fun getRightLevel() : Int {
        return model.rightVolume
    }

    fun isControlMediaOpen() : Boolean {
        // Only the exact value 1 counts as on; 0 or any other value reads as off.
        return model.controlMedia == 1
    }

    fun isAudioChannelOpen() : Boolean {
        return model.isChannelAdapterOpen()
    }

    fun isDropOpen() : Boolean {
        return model.isDropOpen()
    }

    fun isCervicalOpen() : Boolean {
        return model.isCervicalOpen()
    }

    fun isLowLatencyOpen() : Boolean {
        return model.isLowLatencyOpen()
    }

}
