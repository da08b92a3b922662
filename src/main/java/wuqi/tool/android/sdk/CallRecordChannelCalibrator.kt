/*
 * Decodes Opus uplink record packets channel by channel and keeps running amplitude statistics
 * (mean absolute value, RMS, peak) for each channel. consume walks each record as frames ×
 * channels of length-prefixed packets, decodes each with a decoder kept per channel id, and folds
 * the PCM into that channel's MutableStat. snapshot turns the stats into immutable values. reset
 * clears only the stats and keeps the decoders, while release closes and drops the decoders as
 * well.
 */
package wuqi.tool.android.sdk

import codec.OpusDecoder
import wuqi.tool.android.all.protocol.audio.message.transup.RecordDataTransResponse
import wuqi.tool.nativeopus.Opus
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.sqrt

class CallRecordChannelCalibrator(
    private val sampleRate: Int = 16000
) {

    data class ChannelEnergyStat(
        val channelId: UByte,
        val frames: Long,
        val samples: Long,
        val avgAbs: Double,
        val rms: Double,
        val peakAbs: Int
    )

    /**
     * Holds sums rather than averages so that frames can keep adding to them; the averages are
     * derived only in snapshot.
     */
    data class MutableStat(
        var frames: Long = 0L,
        var samples: Long = 0L,
        var absSum: Long = 0L,
        var squareSum: Double = 0.0,
        var peakAbs: Int = 0
    )

    private val decoders = mutableMapOf<UByte, OpusDecoder>()
    private val stats = mutableMapOf<UByte, MutableStat>()

    fun consume(record: RecordDataTransResponse) {
        if (!isUplinkOpusCodec(record.codecType)) return

        /**
         * The channel count is at least 1. A single-channel record files its data under
         * record.channelId, while a multi-channel record uses the slot index 0..n-1 as the channel
         * id.
         */
        val channelCount = (record.channelNumber.toInt() and 0xFF).let { if (it < 1) 1 else it }
        val frameCount = record.frameNumber.toInt() and 0xFF
        var cursor = 0

        repeat(frameCount) {
            repeat(channelCount) { slot ->
                val channelId = if (channelCount == 1) {
                    record.channelId
                } else {
                    slot.toUByte()
                }
                // 每个包头 8 字节，前 4 字节为大端载荷长度
                if (record.data.size - cursor < 4 + 4) return
                val packetLen = ByteBuffer.wrap(record.data, cursor, 4)
                    .order(ByteOrder.BIG_ENDIAN)
                    .int
                // Skips the whole 8-byte header; only its first 4 bytes are read, as the length.
                cursor += 4 + 4
                // A packet longer than the remaining data ends the whole record, not just this
                // slot. For example, with 20 data bytes and cursor 8 after the header, a length of
                // 16 is more than 12, so the method returns.
                if (packetLen > record.data.size - cursor) return
                val payload = if (packetLen > 0) {
                    record.data.copyOfRange(cursor, cursor + packetLen)
                } else {
                    ByteArray(0)
                }
                cursor += packetLen

                // A null decode result skips only this slot. The cursor has already moved past the
                // packet, so the following packets still line up.
                val decoded = Opus.decodeOpus(getDecoder(channelId).handle, payload, 640) ?: return@repeat
                updateStat(channelId, decoded)
            }
        }
    }

    /**
     * Decoders are kept, so each channel's decoder state carries on into the next measurement.
     */
    fun reset() {
        stats.clear()
    }

    fun release() {
        decoders.values.forEach { it.close() }
        decoders.clear()
        stats.clear()
    }

    /**
     * A channel with zero samples reports 0.0 for both averages. The output is sorted by the
     * unsigned channel id.
     */
    fun snapshot(): List<ChannelEnergyStat> {
        return stats.map { (channelId, stat) ->
            ChannelEnergyStat(
                channelId = channelId,
                frames = stat.frames,
                samples = stat.samples,
                avgAbs = if (stat.samples == 0L) 0.0 else stat.absSum.toDouble() / stat.samples.toDouble(),
                rms = if (stat.samples == 0L) 0.0 else sqrt(stat.squareSum / stat.samples.toDouble()),
                peakAbs = stat.peakAbs
            )
        }.sortedBy { it.channelId.toInt() and 0xFF }
    }

    private fun getDecoder(channelId: UByte): OpusDecoder {
        return decoders.getOrPut(channelId) {
            OpusDecoder(sampleRate)
        }
    }

    private fun updateStat(channelId: UByte, pcm: ShortArray) {
        val stat = stats.getOrPut(channelId) { MutableStat() }
        stat.frames += 1
        stat.samples += pcm.size
        pcm.forEach { sample ->
            val absSample = abs(sample.toInt())
            stat.absSum += absSample
            stat.squareSum += absSample.toDouble() * absSample.toDouble()
            if (absSample > stat.peakAbs) {
                stat.peakAbs = absSample
            }
        }
    }
}
