package com.zenderex.atmosphere.headset.av

/**
 * FIFO 追加后的快照结果；[trimmedHeadBytes] 仅 [FifoOverflowMode.TRIM_HEAD_TO_SOFT_MAX] 时可能 &gt; 0。
 */
data class HeadsetTtsFifoAppendResult(
    val fifoBytesAfter: Int,
    val overSoftMax: Boolean,
    val trimmedHeadBytes: Int = 0,
)
