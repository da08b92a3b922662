package com.zenderex.atmosphere.headset.av

/**
 * stream_end 冲刷的结果。
 */
internal data class StreamEndFlushResult(
    val alignedChunks: Int,
    val tailOk: Boolean,
    val fifoRemainBytes: Int,
    val pendingTail: Boolean,
    val deferred: Boolean = false,
)
