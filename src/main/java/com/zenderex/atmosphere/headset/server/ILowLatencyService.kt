/*
 * Declares a suspending read of the earphone low-latency state as a view-model, and a setter that
 * takes an on/off flag.
 */
package com.zenderex.atmosphere.headset.server

import com.zenderex.atmosphere.headset.bean.EarphoneLowLatencyPackInfoVm

interface ILowLatencyService {
    suspend fun  getEarphoneLowLatency():EarphoneLowLatencyPackInfoVm?
    suspend fun  setEarphoneLowLatency(isOpen:Boolean):Boolean?
}
