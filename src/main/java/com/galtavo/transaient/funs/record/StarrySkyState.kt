package com.galtavo.transaient.funs.record

import app.reflect.getStringRes
import com.galtavo.string.R

/**
 * 去除首尾空白后的 [headsetReason] 非空时直接作为文案，否则使用通用的录音异常文案。
 */
internal fun recordingExceptionMsgWithHeadsetReason(headsetReason: String?): String {
    val base = getStringRes(R.string.recording_exception_e38a8b)
    val r = headsetReason?.trim().orEmpty()
    // Null, empty or whitespace-only reasons fall back; "  mic busy " yields "mic busy".
    return r.takeIf { it.isNotEmpty() } ?: base
}
