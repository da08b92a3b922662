/*
 * Closed set of recording states: IDLE and PAUSED are singletons, RECORDING and STOPPED carry a
 * flag.
 */
package com.zenderex.atmosphere.protocol

sealed class RecordStatus {
    object IDLE : RecordStatus()

    // 是否需要通知UI
    data class RECORDING(val noticeUi: Boolean) : RecordStatus()
    object PAUSED : RecordStatus()

    // 是否需要通知UI
    data class STOPPED(val noticeUi: Boolean) : RecordStatus()
}
