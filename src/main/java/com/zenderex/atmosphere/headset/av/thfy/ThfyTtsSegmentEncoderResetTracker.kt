package com.zenderex.atmosphere.headset.av.thfy

import com.galtavo.entity.ann.AudioDirection

/**
 * 跟踪耳机 TTS 音频 WebSocket 的 **reqId 行（lane）切换**，以便节目编码 reset。
 *
 * 同一 WS 上连续多条 UL/DL 若属于 **同一 lane**（reqId 未变），仅当 reqId 切换时返回节目 reset。
 */
class ThfyTtsSegmentEncoderResetTracker {

    private val lastReqIdByLane = mutableMapOf<String, String>()

    // 与上一包的间隔在 [0, 该值) 内时，reqId 切换不触发 reset。
    private val continuousReqSwitchMaxGapMs: Long = 500L

    /**
     * 处理一包 TTS 音频元数据。
     *
     * @param reqId 用于区分轨道的 reqId；去除首尾空白后为空则不触发 reset。
     * @param audioDirection 仅 "DL" / "UL" 参与跟踪，分别对应各自 lane 的 reqId 上次值。
     * @param gapSinceLastWsMs 与 **本 WS** 上上一包音频的时间差（ms）；负数表示未知。
     * @return "THFY_STEREO" 表示需节目 reset；否则 null。
     */
    fun onWsAudio(
        reqId: String?,
        @AudioDirection audioDirection: String?,
        gapSinceLastWsMs: Long = -1L
    ): String? {
        val r = reqId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val lane = when (audioDirection) {
            "DL" -> "DL"
            "UL" -> "UL"
            else -> return null
        }
        val prev = lastReqIdByLane[lane]
        // The new reqId is stored before the gap check, so a switch suppressed by a short gap is
        // never reported later.
        lastReqIdByLane[lane] = r
        // The first packet of a lane has no previous value and counts as a switch.
        if (prev == r) return null
        // 同一 lane 内出现新 reqId：间隔在 [0, 阈值) 内时只更新 reqId，不触发 reset。
        if (gapSinceLastWsMs in 0 until continuousReqSwitchMaxGapMs) {
            return null
        }
        return "THFY_STEREO"
    }

    /** 清空各 lane 记录的 reqId */
    fun reset() {
        lastReqIdByLane.clear()
    }
}
