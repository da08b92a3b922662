/*
 * Reads and writes the earphone low-latency setting through UnifiedEarphoneCommandSupport,
 * wrapping each read in EarphoneLowLatencyPackInfoVm.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.headset.bean.EarphoneLowLatencyPackInfoVm

/**
 * @description: 低延时，经统一耳机指令链路读写
 */
class LowLatencyService {

    companion object {
        private const val TAG = "BleImpl"
    }

    suspend fun getEarphoneLowLatency(): EarphoneLowLatencyPackInfoVm {
        val info = UnifiedEarphoneCommandSupport.getLowLatencyFromLink(Utils.getApp())
        return EarphoneLowLatencyPackInfoVm(info)
    }

    /**
     * Always returns true, so a failure on the link surfaces only as a thrown exception.
     */
    suspend fun setEarphoneLowLatency(isOpen: Boolean): Boolean {
        UnifiedEarphoneCommandSupport.setLowLatencyFromLink(Utils.getApp(), isOpen)
        return true
    }

}
