/*
 * Sealed set of update states that OtaService flows emit. Success and Error end a flow, while
 * Start, Progress and Pause come before them.
 */
package com.zenderex.atmosphere.headset.server

sealed class OtaState {
    data class ProcessInfo(val info: String?) : OtaState()
    object Success : OtaState()
    object Start : OtaState()
    data class Progress(val percent: Float) : OtaState()
    data class Pause(val code: Int, val message: String?) : OtaState()
    data class Error(val code: Int, val message: String?) : OtaState()
    object IsRunning : OtaState()
    data class FirmwareVersion(val version: Int, val formatVersion: String?) : OtaState()
}
