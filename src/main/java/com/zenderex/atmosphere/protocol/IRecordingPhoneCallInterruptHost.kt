package com.zenderex.atmosphere.protocol

/**
 * 录制中电话接通时的处理，由宿主模块自行实现。
 */
fun interface IRecordingPhoneCallInterruptHost {
    /**
     * 录制中电话接通后如何处理。
     */
    fun onPhoneCallConnectedDuringRecording()
}
