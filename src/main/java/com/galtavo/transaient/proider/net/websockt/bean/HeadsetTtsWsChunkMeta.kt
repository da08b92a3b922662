package com.galtavo.transaient.proider.net.websockt.bean

import java.io.Serializable

/**
 * WebSocket TTS PCM 每包元信息。
 */
data class HeadsetTtsWsChunkMeta(
    val scene: String?,
    val taskId: String?,
    val reqId: String?,
    val audioDirection: String?,
    val isStream: Boolean?,
    val pcmBytes: Int,
    val wsSeq: Long = 0L,
    val packetIndex: String? = null,
    /** 距上一包的毫秒间隔 */
    val gapMsFromPrev: Long? = null,
    val pcmCrc32: String? = null,
    val headSamples: String? = null,
    val tailSamples: String? = null,
) : Serializable
