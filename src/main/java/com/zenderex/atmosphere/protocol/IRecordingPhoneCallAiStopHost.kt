package com.zenderex.atmosphere.protocol

/**
 * 录制中电话接通时停止录音的处理，由各模块自行实现。
 */
fun interface IRecordingPhoneCallAiStopHost {
    /**
     * 电话接通后停止仍在进行的录音。
     */
    fun onPhoneCallConnectedStopRecordingOnly()
}
