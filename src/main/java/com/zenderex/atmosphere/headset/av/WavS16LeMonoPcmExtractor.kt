/*
 * Validates a byte array as a RIFF/WAVE container, walks its chunks to collect the format fields
 * and the first data chunk, and passes the payload on only if it is 16-bit integer PCM at 16 kHz
 * with one or two channels. extractMonoPcm16k runs three stages in order: the 12-byte header
 * check, parseWavPcmPayload, then monoFromPayload, which returns mono data unchanged and cuts each
 * stereo frame down to one sample. Each rejection is returned as an Err with a message rather than
 * thrown, so callers branch on the sealed Result.
 */
package com.zenderex.atmosphere.headset.av

/**
 * 从 RIFF/WAVE 容器中解析 PCM 载荷并转为 **单声道 s16le**（16 kHz）。
 */
object WavS16LeMonoPcmExtractor {

    sealed interface Result {
        data class Ok(val monoPcm: ByteArray) : Result
        data class Err(val message: String) : Result
    }

    fun extractMonoPcm16k(wavBytes: ByteArray): Result {
        if (!looksLikeWavContainer(wavBytes)) {
            return Result.Err("非 RIFF/WAVE 容器")
        }
        return when (val parsed = parseWavPcmPayload(wavBytes)) {
            is PayloadParse.Err -> Result.Err(parsed.message)
            is PayloadParse.Ok -> monoFromPayload(parsed.pcm, parsed.numChannels)
        }
    }

    /**
     * Ok holds the raw data-chunk bytes, still interleaved when numChannels is 2.
     */
    sealed interface PayloadParse {
        data class Ok(val pcm: ByteArray, val numChannels: Int) : PayloadParse
        data class Err(val message: String) : PayloadParse
    }

    /**
     * Only the tags at offsets 0 and 8 are checked; the RIFF size field at offset 4 is not read.
     */
    private fun looksLikeWavContainer(bytes: ByteArray): Boolean =
        bytes.size >= 12 &&
            fourCcEq(bytes, 0, "RIFF") &&
            fourCcEq(bytes, 8, "WAVE")

    private fun fourCcEq(buf: ByteArray, offset: Int, ascii: String): Boolean {
        if (offset + 4 > buf.size) return false
        val want = ascii.toByteArray(Charsets.US_ASCII)
        for (i in 0 until 4) if (buf[offset + i] != want[i]) return false
        return true
    }

    private fun fourCcString(buf: ByteArray, offset: Int): String =
        String(buf, offset, 4, Charsets.US_ASCII)

    /**
     * Assembles four bytes little-endian: bytes 80 3E 00 00 give 0x3E80 = 16000. A value with the
     * top bit set comes out negative.
     */
    private fun leInt32(buf: ByteArray, offset: Int): Int =
        (buf[offset].toInt() and 0xFF) or
            ((buf[offset + 1].toInt() and 0xFF) shl 8) or
            ((buf[offset + 2].toInt() and 0xFF) shl 16) or
            ((buf[offset + 3].toInt() and 0xFF) shl 24)

    private fun leUInt16(buf: ByteArray, offset: Int): Int =
        (buf[offset].toInt() and 0xFF) or
            ((buf[offset + 1].toInt() and 0xFF) shl 8)

    /**
     * The mask keeps the unsigned range, so FF FF FF FF reads as 4294967295 rather than -1.
     */
    private fun leUInt32ToLong(buf: ByteArray, offset: Int): Long =
        leInt32(buf, offset).toLong() and 0xFFFF_FFFFL

    /**
     * Chunks start right after the 12-byte header; pos is a Long so adding a large unsigned chunk
     * size does not wrap.
     */
    private fun parseWavPcmPayload(bytes: ByteArray): PayloadParse {
        var pos = 12L
        var fmtAudioFormat: Int? = null
        var numChannels: Int? = null
        var sampleRate: Int? = null
        var bitsPerSample: Int? = null
        var dataStart: Int? = null
        var dataLen: Long? = null

        while (pos + 8 <= bytes.size) {
            val id = fourCcString(bytes, pos.toInt())
            val chunkSize = leUInt32ToLong(bytes, (pos + 4).toInt())
            val bodyStart = (pos + 8L).toInt()
            if (bodyStart > bytes.size) break
            when (id) {
                "fmt " -> {
                    // A truncated fmt chunk is skipped, not fatal
                    if (chunkSize >= 16L && bodyStart + 16 <= bytes.size) {
                        fmtAudioFormat = leUInt16(bytes, bodyStart)
                        numChannels = leUInt16(bytes, bodyStart + 2)
                        sampleRate = leInt32(bytes, bodyStart + 4)
                        // Offset 14 skips the 4-byte byte rate at +8 and the 2-byte block align at
                        // +12. A later fmt chunk overwrites these values.
                        bitsPerSample = leUInt16(bytes, bodyStart + 14)
                    }
                }
                "data" -> {
                    // Only the first data chunk counts; later ones are ignored.
                    if (dataStart == null) {
                        dataStart = bodyStart
                        dataLen = chunkSize
                    }
                }
            }
            // RIFF chunk bodies are padded to an even length, so an odd size adds one byte: size
            // 17 skips 18.
            val skip = chunkSize + (chunkSize and 1L)
            pos = (pos + 8 + skip)
            if (pos > bytes.size) break
        }

        val ds = dataStart ?: return PayloadParse.Err("WAV 缺少 data 子块")
        val dl = dataLen ?: return PayloadParse.Err("WAV data 大小无效")
        // The declared length is clipped to the bytes actually present, so dl 1000 with 600 bytes
        // after ds gives take 600.
        val take = minOf(dl, (bytes.size - ds).toLong().coerceAtLeast(0L)).toInt()
        if (take <= 0) {
            return PayloadParse.Err("WAV data 载荷为空")
        }
        val pcm = bytes.copyOfRange(ds, ds + take)

        // Format checks run after the data chunk is found, so a file lacking both reports the
        // missing data chunk.
        val af = fmtAudioFormat ?: return PayloadParse.Err("WAV 缺少 fmt 子块")
        if (af != 1) {
            return PayloadParse.Err("仅支持 PCM 编码 WAV（audioFormat=$af）")
        }
        val ch = numChannels ?: return PayloadParse.Err("WAV 声道数无效")
        if (ch !in 1..2) {
            return PayloadParse.Err("仅支持 1 或 2 声道 WAV，当前为 $ch")
        }
        val rate = sampleRate ?: return PayloadParse.Err("WAV 采样率无效")
        if (rate != 16_000) {
            return PayloadParse.Err("需要 16kHz WAV，当前为 ${rate}Hz")
        }
        val bits = bitsPerSample ?: return PayloadParse.Err("WAV 位深无效")
        if (bits != 16) {
            return PayloadParse.Err("需要 16bit WAV，当前为 ${bits}bit")
        }
        // A frame is two bytes per channel, so 2 for mono and 4 for stereo; a 6-byte stereo
        // payload is rejected.
        val frame = ch * 2
        if (pcm.size % frame != 0) {
            return PayloadParse.Err("WAV data 长度须为 $frame 的倍数")
        }
        return PayloadParse.Ok(pcm, ch)
    }

    private fun monoFromPayload(interleavedOrMono: ByteArray, numChannels: Int): Result =
        when (numChannels) {
            1 -> {
                if (interleavedOrMono.size % 2 != 0) {
                    Result.Err("mono WAV data 字节数须为偶数")
                } else {
                    Result.Ok(interleavedOrMono)
                }
            }
            2 -> {
                val frames = interleavedOrMono.size / 4
                if (frames == 0) {
                    Result.Err("stereo WAV data 过短")
                } else {
                    // Keep the left channel sample of each stereo frame
                    val out = ByteArray(frames * 2)
                    var i = 0
                    var o = 0
                    // Bytes L0 L1 R0 R1 L2 L3 R2 R3 produce L0 L1 L2 L3, with i stepping by 4 and
                    // o by 2.
                    while (i + 3 < interleavedOrMono.size) {
                        out[o] = interleavedOrMono[i]
                        out[o + 1] = interleavedOrMono[i + 1]
                        o += 2
                        i += 4
                    }
                    Result.Ok(out)
                }
            }
            else -> Result.Err("不支持的声道数 $numChannels")
        }
}
