/*
 * Turns the data bytes of a RecordDataTransResponse into interleaved 16-bit PCM.
 * decodeToInterleavedPcm16 chooses the Opus path or the raw PCM path by codecType. Both paths walk
 * the same layout: frames made of one length-prefixed segment per channel, read with readBeIntAt
 * and skipSegmentsFrom, whose samples are then interleaved. Opus decoders stay in the decoders map
 * across calls, so their state carries over from record to record until reset closes them.
 */
package wuqi.tool.android.sdk

import utils.toBytes
import java.io.ByteArrayOutputStream
import kotlin.math.max
import codec.OpusDecoder
import wuqi.tool.android.all.protocol.audio.message.transup.RecordDataTransResponse
import wuqi.tool.nativeopus.Opus

/**
 * 将 `RecordDataTransResponse` 的 `data` 字节区译为交织 16bit PCM（小端）。
 *
 * - 每帧按通道顺序切段：每段 **8 字节头（前 4 字节为 BE32 长度）+ 内容**。
 * - **`codecType` == 0（PCM）**：各段内容即小端 16bit PCM。
 * - **`codecType` 为 Opus**：各段内容为一个 Opus 包，按通道解码。
 * - 某段长度无效、越界或无法解码时，丢弃该帧。
 */
class RecordDataTransOpusPcmDecoder {

    companion object {
        private const val TAG = "RecordDataTransOpusPcmDecoder"
    }

    /**
     * Each key is the channelId or the column index. A decoder is built on first use with the
     * sample rate at that moment, so a later change to preferredSampleRate reaches only new keys
     * or decoders made after reset.
     */
    private val decoders = LinkedHashMap<UByte, OpusDecoder>()

    /** Opus 解码采样率，亦用于估算单通道缓冲长度（默认 48000） */
    var preferredSampleRate: Int = 48000

    /**
     * 期望的声道数：每帧切出的通道段数取其与 `channelNumber` 的较大者（至少 1）。各段以 **BE32 长度前缀** 切分。
     */
    var preferredChannels: Int = 1

    private fun ByteArray.readBeIntAt(index: Int): Int {
        // With fewer than four bytes left this returns 0, which callers reject as an invalid
        // length. Bytes 00 00 01 00 read as 256.
        if (index + 4 > size) return 0
        return ((this[index].toInt() and 0xff) shl 24) or
                ((this[index + 1].toInt() and 0xff) shl 16) or
                ((this[index + 2].toInt() and 0xff) shl 8) or
                (this[index + 3].toInt() and 0xff)
    }

    /** 从 [start] 起跳过最多 [count] 个通道段，返回新游标；段头无效时停在该处。 */
    private fun ByteArray.skipSegmentsFrom(start: Int, count: Int): Int {
        var c = start
        for (k in 0 until count) {
            val len = readBeIntAt(c)
            // A zero, negative or oversized header stops the skip and leaves the cursor on that
            // header.
            if (len <= 0 || len > size - c - 8) return c
            c += 8 + len
        }
        return c
    }

    private fun decodeOpusToInterleavedPcm16(r: RecordDataTransResponse): ByteArray {
        val out = ByteArrayOutputStream()
        val data = r.data
        // Segments per frame are the larger of preferredChannels and the unsigned channelNumber,
        // at least 1. Preferred 1 with channelNumber 2 gives 2.
        val channels = when {
            preferredChannels > r.channelNumber.toInt() and 0xff ->
                preferredChannels

            else ->
                r.channelNumber.toInt() and 0xff
        }.coerceAtLeast(1)
        val frames = r.frameNumber.toInt() and 0xff
        var cursor = 0
        frameLoop@ for (f in 0 until frames) {
            val perChannelSamples = ArrayList<ShortArray>(channels)
            for (ch in 0 until channels) {
                val len = data.readBeIntAt(cursor)
                // A bad header drops the frame without moving the cursor, so the next frame starts
                // reading at the same offset.
                if (len <= 0 || len > data.size - cursor - 8) {
                    continue@frameLoop
                }
                //  Opus 段总长 = 8 字节头 + [len] 字节内容。
                val opus = data.copyOfRange(cursor + 8, cursor + 8 + len)
                cursor += 8 + len
                val rate = preferredSampleRate.coerceAtLeast(1)
                /** 单声道用包内 `channelId` 作解码器键，多声道用列号 **k**。 */
                val jniCh: UByte =
                    if (channels == 1) {
                        r.channelId
                    } else {
                        ch.toUByte()
                    }
                val dec = decoders.getOrPut(jniCh) { OpusDecoder(rate) }
                val maxSamplesPerCh = estimateOpusDecodeMaxSamplesPerChannel(rate)
                // maxSamplesPerCh is the per-channel sample room given to the native decode call
                // for this packet.
                val pcm = Opus.decodeOpus(dec.handle, opus, maxSamplesPerCh)
                if (pcm == null) {
                    // After a failed decode, the frame's remaining segments are skipped so the
                    // next frame starts on its own first segment. With 3 channels and a failure at
                    // ch 0, 2 segments are skipped.
                    cursor = data.skipSegmentsFrom(cursor, channels - ch - 1)
                    continue@frameLoop
                }
                perChannelSamples.add(pcm)
            }
            if (perChannelSamples.isEmpty()) continue
            val frameLen = perChannelSamples.first().size
            // The output length follows the first channel. A shorter later channel leaves zeros in
            // its slots, and a longer one is cut off.
            val interleaved = ShortArray(frameLen * perChannelSamples.size)
            for (t in perChannelSamples.indices) {
                for (i in 0 until minOf(frameLen, perChannelSamples[t].size)) {
                    // Sample i of channel t goes to t + channels × i. Two channels of 3 samples
                    // come out as L0 R0 L1 R1 L2 R2.
                    interleaved[t + perChannelSamples.size * i] = perChannelSamples[t][i]
                }
            }
            out.write(interleaved.toBytes())
        }
        return out.toByteArray()
    }

    /**
     * 取 [max(max(采样率, 8000)×120ms, 960)] 个 short/声道。
     */
    private fun estimateOpusDecodeMaxSamplesPerChannel(sampleRate: Int): Int {
        val sr = sampleRate.coerceAtLeast(8000)
        // This is 120 ms of samples per channel. 48000 gives 5760, and any rate up to 8000 gives
        // the floor of 960.
        val n = (sr.toLong() * 120L / 1000L).toInt()
        return max(n, 960)
    }

    private fun ByteArray.toS16LeShortArray(): ShortArray {
        val n = size / 2
        val s = ShortArray(n)
        for (i in 0 until n) {
            val lo = this[i * 2].toInt() and 0xff
            val hi = this[i * 2 + 1].toInt()
            // The low byte is masked and the high byte keeps its sign. Bytes 34 12 become 0x1234,
            // and bytes 00 80 become -32768.
            s[i] = ((hi shl 8) or lo).toShort()
        }
        return s
    }

    /**
     * 按 `codecType` 解为 **交织** PCM：
     * Opus 见 [decodeOpusToInterleavedPcm16]；**`codecType` == 0（PCM）** 见 [decodeEmbeddedPcmToInterleavedPcm16]；其它返回空数组。
     */
    fun decodeToInterleavedPcm16(record: RecordDataTransResponse): ByteArray {
        // A codec type that matches neither branch returns an empty array rather than throwing.
        return when {
            isUplinkOpusCodec(record.codecType) -> decodeOpusToInterleavedPcm16(record)
            (record.codecType.toInt() and 0xff) == 0 -> decodeEmbeddedPcmToInterleavedPcm16(record)
            else -> ByteArray(0)
        }
    }

    /**
     * **`codecType` == 0（PCM）**：每帧按通道切段，每段内容为小端 16bit PCM；
     * 段长为奇数时丢弃该帧。
     */
    private fun decodeEmbeddedPcmToInterleavedPcm16(r: RecordDataTransResponse): ByteArray {
        val out = ByteArrayOutputStream()
        val data = r.data
        val channels = when {
            preferredChannels > r.channelNumber.toInt() and 0xff ->
                preferredChannels

            else ->
                r.channelNumber.toInt() and 0xff
        }.coerceAtLeast(1)
        val frames = r.frameNumber.toInt() and 0xff
        var cursor = 0
        frameLoop@ for (f in 0 until frames) {
            val perChannelSamples = ArrayList<ShortArray>(channels)
            for (ch in 0 until channels) {
                val len = data.readBeIntAt(cursor)
                if (len <= 0 || len > data.size - cursor - 8) {
                    continue@frameLoop
                }
                val pcmBytes = data.copyOfRange(cursor + 8, cursor + 8 + len)
                cursor += 8 + len
                // An odd byte count cannot form whole 16-bit samples. The frame's remaining
                // segments are skipped to keep the cursor aligned on the next frame.
                if (pcmBytes.size % 2 != 0) {
                    cursor = data.skipSegmentsFrom(cursor, channels - ch - 1)
                    continue@frameLoop
                }
                perChannelSamples.add(pcmBytes.toS16LeShortArray())
            }
            if (perChannelSamples.isEmpty()) continue
            val frameLen = perChannelSamples.first().size
            val interleaved = ShortArray(frameLen * perChannelSamples.size)
            for (t in perChannelSamples.indices) {
                for (i in 0 until minOf(frameLen, perChannelSamples[t].size)) {
                    interleaved[t + perChannelSamples.size * i] = perChannelSamples[t][i]
                }
            }
            out.write(interleaved.toBytes())
        }
        return out.toByteArray()
    }

    /** 关闭并清空所有通道的 Opus 解码器。 */
    fun reset() {
        for (dec in decoders.values) {
            // runCatching lets every decoder be closed even if one close throws. Clearing the map
            // makes later decodes create fresh decoders.
            runCatching { dec.close() }
        }
        decoders.clear()
    }

}
