package com.zenderex.atmosphere.headset.av

/**
 * 单个 cadence tick 的发帧计划：每个 Opus 包的帧数、每 tick 的 PCM 帧数与 tick 间隔。
 */
data class HeadsetTtsWorkerCadencePlan(
    val wireOpusFramesPerPacket: Int,
    val pcmFramesPerTick: Int,
    val tickIntervalMs: Long,
)
