/*
 * Builds a log summary of a 16-bit little-endian PCM buffer. summarize clamps the byte count, then
 * over that prefix computes a CRC32, the share of zero bytes, and a few leading and trailing
 * signed samples read through samplesForLog and readS16Le. Summary.forLog joins these into one
 * key=value line.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import java.util.Locale
import java.util.zip.CRC32

/**
 * 耳机 TTS PCM（16-bit LE）排障：CRC32 + 头尾若干采样。
 */
object HeadsetTtsPcmDebug {

    data class Summary(
        val byteCount: Int,
        val crc32: String,
        val headSamples: String,
        val tailSamples: String,
        val zeroRatioPermille: Int,
    ) {
        fun forLog(): String = buildString {
            append("pcmBytes=")
            append(byteCount)
            append(" crc32=")
            append(crc32)
            append(" headSamples=")
            append(headSamples)
            append(" tailSamples=")
            append(tailSamples)
            append(" zeroPermille=")
            append(zeroRatioPermille)
        }
    }

    fun summarize(
        pcm: ByteArray,
        byteCount: Int = pcm.size,
        sampleCount: Int = 4,
    ): Summary {
        // A negative byteCount becomes 0 and an oversized one becomes pcm.size, so every later
        // read stays in bounds.
        val n = byteCount.coerceIn(0, pcm.size)
        val crc = CRC32().apply {
            update(pcm, 0, n)
        }
        var zeros = 0
        if (n > 0) {
            for (i in 0 until n) {
                if (pcm[i] == 0.toByte()) zeros++
            }
        }
        // The zero ratio counts zero bytes, not samples, per thousand and truncated: 3 zeros in 8
        // bytes gives 375. It uses Long so zeros*1000 cannot overflow.
        return Summary(
            byteCount = n,
            crc32 = String.format(Locale.US, "0x%08X", crc.value),
            headSamples = samplesForLog(pcm, 0, n, sampleCount),
            tailSamples = tailSamplesForLog(pcm, n, sampleCount),
            zeroRatioPermille = if (n > 0) (zeros * 1000L / n).toInt() else 0,
        )
    }

    private fun samplesForLog(
        pcm: ByteArray,
        offset: Int,
        byteCount: Int,
        sampleCount: Int,
    ): String {
        val start = offset.coerceAtLeast(0)
        val end = byteCount.coerceAtMost(pcm.size)
        // Fewer than two bytes leaves no whole sample, and the loop also skips an odd trailing
        // byte.
        if (start + 1 >= end) return "[]"

        val samples = ArrayList<Int>(sampleCount)
        var i = start
        while (i + 1 < end && samples.size < sampleCount) {
            samples.add(readS16Le(pcm, i))
            i += 2
        }
        return samples.joinToString(prefix = "[", postfix = "]", separator = ",")
    }

    private fun tailSamplesForLog(pcm: ByteArray, byteCount: Int, sampleCount: Int): String {
        val total = byteCount / 2
        if (total <= 0) return "[]"
        val requested = sampleCount.coerceAtLeast(1).coerceAtMost(total)
        // Starts on a sample boundary: byteCount 11 gives total 5, and with sampleCount 4 the read
        // begins at byte 2, covering samples 1 to 4.
        val tailStart = (total - requested) * 2
        return samplesForLog(pcm, tailStart, byteCount, requested)
    }

    private fun readS16Le(pcm: ByteArray, offset: Int): Int {
        val lo = pcm[offset].toInt() and 0xff
        val hi = pcm[offset + 1].toInt() shl 8
        // toShort() keeps results in -32768..32767: bytes 0xFF,0x7F give 32767.
        return (hi or lo).toShort().toInt()
    }
}
