package com.zenderex.atmosphere.headset

/**
 * 【EarphoneStateProvider】耳机/设备信息查询。
 */
interface EarphoneStateProvider {

    /**
     * 获取耳机状态信息。
     */
    suspend fun getEarphoneStateInfo(): Any?

    /**
     * 获取设备大致信息。
     */
    suspend fun getDeviceApproximatelyInfo(): Any?
}
