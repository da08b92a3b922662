package com.zenderex.atmosphere.headset.av.thfy

/**
 * 双路 append 之后的 mono 缓冲字节快照。
 */
data class ThfyDualLaneAppendResult(
    val lane: String,
    val appendedMonoBytes: Int,
    val dlPendingMonoBytes: Int,
    val ulPendingMonoBytes: Int,
    val pendingWorkerBytes: Int,
    val overSoftMax: Boolean,
)
