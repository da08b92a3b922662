/*
 * Closed set of video recording states, so a `when` over them can be exhaustive without an else
 * branch.
 */
package com.zenderex.atmosphere.protocol

sealed class VideoRecordState {
    object IDLE : VideoRecordState()
    object RECORDING : VideoRecordState()
    /**
     * Data-class variants compare by their flag, so RECORD_PLAY(true) never equals
     * RECORD_PLAY(false).
     */
    data class RECORD_PLAY(val noticeUi: Boolean) : VideoRecordState()
    object PLAY_END : VideoRecordState()
    data class RECORD_ERROR(val noticeUi: Boolean) : VideoRecordState()
    data class RECORD_INTERRUPT(val noticeUi: Boolean) : VideoRecordState()
    data class RECORD_MAX(val noticeUi: Boolean) : VideoRecordState()
}
