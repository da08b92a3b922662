/*
 * Declares spatial audio options as view-models: a non-suspending list getter, a suspending read
 * from the earphone, and a setter that takes an Int value.
 */
package com.zenderex.atmosphere.headset.server

import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm

interface ISpatialAudioService {
    fun  getEarphoneSpatialAudioInfoList():MutableList<SpatialAudioInfoVm>
    suspend fun  getEarphoneSpatialAudioInfo():MutableList<SpatialAudioInfoVm>?
    suspend fun  setEarphoneSpatialAudioInfo(value:Int):Boolean?
}
