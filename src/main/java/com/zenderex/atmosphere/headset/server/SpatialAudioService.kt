/*
 * Bridges spatial-audio view data to the earphone commands. The read fetches the pack over the
 * linked earphone and maps each info to a SpatialAudioInfoVm. The list read maps a newly
 * constructed pack with no device call, and the write reports its outcome as a Boolean.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import java.util.concurrent.CancellationException

class SpatialAudioService {

    /**
     * 获取空间音频信息
     */
    suspend fun getEarphoneSpatialAudioInfo(): List<SpatialAudioInfoVm> {
        val payload = UnifiedEarphoneCommandSupport.getSpatialAudioFromLink(Utils.getApp())
        return payload.getSpatialAudioInfos().map { SpatialAudioInfoVm(it!!) }
    }

    /**
     * 获取空间音频列表信息
     */
    fun getEarphoneSpatialAudioInfoList(): List<SpatialAudioInfoVm> {
        return EarphoneSpatialAudioPackInfo().getSpatialAudioInfos().map { SpatialAudioInfoVm(it!!) }
    }

    /**
     * 设置空间音频
     */
    suspend fun setEarphoneSpatialAudioInfo(value: Int): Boolean {
        return try {
            UnifiedEarphoneCommandSupport.setSpatialAudioFromLink(Utils.getApp(), value)
            true
        } catch (exception: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops; any other failure
            // becomes false.
            if (exception is CancellationException) throw exception
            false
        }
    }
}
