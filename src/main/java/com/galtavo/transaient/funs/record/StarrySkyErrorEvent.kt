/*
 * Models recorder and connection failures as a sealed, Parcelable set of events, each fixing a
 * user-facing message in the shared msg field when it is constructed. Fixed-text variants resolve
 * a string resource. The start, pause, resume, stop and first-frame-timeout variants pass their
 * optional headset reason through recordingExceptionMsgWithHeadsetReason, so a non-blank reason
 * replaces the generic recording text.
 */
package com.galtavo.transaient.funs.record

import android.os.Parcelable
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.proider.net.websockt.AsrError
import kotlinx.parcelize.Parcelize

/**
 * msg is not a constructor property of any subclass, so it is not stored with the subclass fields;
 * it is derived again whenever an instance is constructed.
 */
sealed class StarrySkyErrorEvent(val msg: String) : Parcelable {
    @Parcelize
    data object RecordError :
        StarrySkyErrorEvent(getStringRes(R.string.recording_exception_e38a8b))

    @Parcelize
    data object OtherError :
        StarrySkyErrorEvent(getStringRes(R.string.unknown_exception_cbd15d))

    @Parcelize
    data class LongConnectError(val state: Int) :
        StarrySkyErrorEvent(getStringRes(R.string.connection_exception_acb4d8))

    @Parcelize
    data class ParseError(val asrError: AsrError) :
        StarrySkyErrorEvent(getStringRes(R.string.data_parsing_exception_7ca463))

    @Parcelize
    data class RecordStartError(val headsetReason: String? = null) :
        StarrySkyErrorEvent(recordingExceptionMsgWithHeadsetReason(headsetReason))

    @Parcelize
    data class RecordPauseError(val headsetReason: String? = null) :
        StarrySkyErrorEvent(recordingExceptionMsgWithHeadsetReason(headsetReason))

    @Parcelize
    data class RecordResumeError(val headsetReason: String? = null) :
        StarrySkyErrorEvent(recordingExceptionMsgWithHeadsetReason(headsetReason))

    @Parcelize
    data class RecordStopError(val headsetReason: String? = null) :
        StarrySkyErrorEvent(recordingExceptionMsgWithHeadsetReason(headsetReason))

    /**
     * 开始录音后在限定时间内未收到首包。
     */
    @Parcelize
    data class RecordFirstFrameTimeout(
        val waitMs: Long,
        val headsetReason: String? = null,
    ) : StarrySkyErrorEvent(recordingExceptionMsgWithHeadsetReason(headsetReason))
}
