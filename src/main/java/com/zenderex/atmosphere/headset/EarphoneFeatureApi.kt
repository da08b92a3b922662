package com.zenderex.atmosphere.headset

import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import kotlinx.coroutines.flow.Flow

/**
 * OTA work is keyed by an int id. cancelOta and resumeOta take the id used with syncStartOTA,
 * which returns directly rather than through a Continuation.
 */
interface EarphoneFeatureApi {
    fun cancelOta(id: Int)

    fun getDefaultPresetSoundEffect(): List<*>

    suspend fun getEarphoneFirmwareVersion(): Any?

    suspend fun getEarphoneSpatialAudioInfoList(): Any?

    suspend fun getSpatialAudioType(): Any?

    fun resumeOta(id: Int)

    suspend fun saveSpatialAudioType(spatialAudioInfoVm: SpatialAudioInfoVm): Any?

    fun syncStartOTA(id: Int, firmware: String, mode: Int): Flow<*>
}
