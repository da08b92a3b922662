/*
 * Builds per-chunk TTS WebSocket metadata from the ext bean and the raw audio bytes. It adds a
 * process-wide sequence number, the time since the previous chunk with the same conversation key,
 * and a PCM summary (CRC32, head and tail samples). The atomic counter and the concurrent map are
 * shared by every call, so concurrent callers still get distinct sequence numbers.
 */
package com.galtavo.transaient.proider.net.websockt

import android.os.SystemClock
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsPcmDebug
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.galtavo.transaient.proider.net.websockt.bean.WebSocketExtBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 从 [WebSocketExtBean] 组装单分片 TTS WS 元数据（用于协程分片队列 / 落盘分析）。
 * [audioDirection] 非空白时优先使用，否则取 ext，缺省为空串。
 */
object HeadsetTtsWsChunkMetaFactory {

    private val wsSeq = AtomicLong(0L)
    /**
     * Maps the scene|taskId|reqId|direction key to the elapsedRealtime of that key's last chunk,
     * so the first chunk for a key gets a null gap.
     */
    private val lastAudioAtMsByKey = ConcurrentHashMap<String, Long>()

    fun fromExt(
        ext: WebSocketExtBean?,
        audioBytes: ByteArray,
        audioDirection: String
    ): HeadsetTtsWsChunkMeta {
        // Example: param "" with ext direction "down" gives "down", and both blank gives an empty
        // string.
        val dir = audioDirection.takeIf { it.isNotBlank() }
            ?: ext?.audioDirection?.takeIf { it.isNotBlank() }.orEmpty()
        val seq = wsSeq.incrementAndGet()
        val now = SystemClock.elapsedRealtime()
        // A null ext still yields a key such as "|||dir", so all ext-less chunks with the same
        // direction share one gap timeline.
        val conv = "${ext?.scene.orEmpty()}|${ext?.taskId.orEmpty()}|${ext?.reqId.orEmpty()}|$dir"
        val prev = lastAudioAtMsByKey.put(conv, now)
        // Example: prev 1000 and now 1040 give a 40 ms gap.
        val gapMs = prev?.let { now - it }
        val summary = HeadsetTtsPcmDebug.summarize(audioBytes)
        return HeadsetTtsWsChunkMeta(
            scene = ext?.scene,
            taskId = ext?.taskId,
            reqId = ext?.reqId,
            audioDirection = dir,
            isStream = ext?.isStream,
            pcmBytes = audioBytes.size,
            wsSeq = seq,
            packetIndex = ext?.packetIndex,
            gapMsFromPrev = gapMs,
            pcmCrc32 = summary.crc32,
            headSamples = summary.headSamples,
            tailSamples = summary.tailSamples
        )
    }
}
