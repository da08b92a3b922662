/*
 * Writes log lines that compare the recording time shown by the UI with durations taken from the
 * temporary WAV and from the final saved file. A caller can first poll the temporary file with
 * awaitStableRecordingFileLengthForSave until its length stops changing, then call logSaveCompare.
 * logSaveCompare estimates the final file's playable time, falls back to a 16 kHz mono 16-bit
 * guess for the temp file when no temp duration is passed, and logs the differences plus a size
 * audit of both files. Durations come from walking the RIFF chunks to find the fmt byte rate and
 * the first data chunk, then capping the declared data size by the bytes actually on disk.
 */
package com.galtavo.transaient.funs.record.trace

import kotlinx.coroutines.delay
import com.galtavo.transaient.ext.Log

import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets

import kotlin.math.min

/**
 * 日志：对比录制停止时 UI 计时、临时 WAV 的 PCM 时长与最终落盘文件时长。
 */
object YspfyRecordingSaveDurationTrace {

    private const val TAG = "YSPFY_REC_SAVE"

    /**
     * Used only by the fallback guess; parsed files use the real data offset found in the chunk
     * walk.
     */
    private const val WAV_HEADER_BYTES = 44

    /**
     * 16000 samples per second times 2 bytes gives 32000 bytes per second of mono 16-bit PCM.
     */
    private const val PCM_BYTES_PER_SEC = 16_000 * 2

    /**
     * Holds the fmt byte rate (at least 1), the file offset where the data payload starts, and the
     * size field from that data chunk's header.
     */
    data class WavFmtData(
        val avgBytesPerSec: Long,
        val dataPayloadOffset: Long,
        val declaredDataSize: Long,
    )

    /**
     * Returns false instead of reading past the end when fewer than 4 bytes remain after offset.
     */
    private fun fourCcEq(buf: ByteArray, offset: Int, ascii: String): Boolean {
        if (offset + 4 > buf.size) return false
        val b = ascii.toByteArray(StandardCharsets.US_ASCII)
        for (i in 0 until 4) if (buf[offset + i] != b[i]) return false
        return true
    }

    private fun fourCcString(buf: ByteArray): String =
        String(buf, 0, 4, StandardCharsets.US_ASCII)

    /**
     * Little-endian assembly: bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000; masking each byte
     * with 0xff stops negative bytes from sign-extending.
     */
    private fun leInt32(b: ByteArray, offset: Int): Int =
        (b[offset].toInt() and 0xff) or
                ((b[offset + 1].toInt() and 0xff) shl 8) or
                ((b[offset + 2].toInt() and 0xff) shl 16) or
                ((b[offset + 3].toInt() and 0xff) shl 24)

    /**
     * The mask keeps sizes above 2^31 − 1 positive, so 0xFFFFFFFF becomes 4294967295 instead of
     * −1.
     */
    private fun leUInt32ToLong(b: ByteArray, offset: Int): Long =
        leInt32(b, offset).toLong() and 0xffffffffL

    /**
     * 轮询文件长度，直到相邻两次读取一致或累计等待达到 maxWaitMs；
     * 返回（最后读到的长度, 是否已稳定），文件不存在时为 (-1, false)。
     */
    suspend fun awaitStableRecordingFileLengthForSave(
        file: File?,
        stepMs: Long = 50L,
        maxWaitMs: Long = 2500L,
    ): Pair<Long, Boolean> {
        if (file == null) return -1L to false
        if (!file.isFile) return -1L to false
        // Stable means two reads one step apart agree; with the defaults this allows up to 50
        // polls of 50 ms.
        var last = file.length()
        var waited = 0L
        // waited counts only the requested delays, and it overshoots when maxWaitMs is not a
        // multiple of stepMs: 120 with a step of 50 waits 150.
        while (waited < maxWaitMs) {
            delay(stepMs)
            waited += stepMs
            val now = file.length()
            if (now == last) {
                Log.i(
                    TAG,
                    "yspfy_temp_len_stable len=$now waitedMs=$waited",
                )
                return now to true
            }
            last = now
        }
        // The last length read is still returned, but flagged false so callers can treat it as
        // uncertain.
        Log.w(TAG, "yspfy_temp_len_unstable last=$last afterWaitMs=$maxWaitMs")
        return last to false
    }

    /** 无完整 RIFF 时按 16kHz/mono/16bit 粗算（含 44B）PCM 时长。 */
    private fun guess16kMono16DurationMs(file: File?): Long? {
        if (file == null || !file.isFile) return null
        val len = file.length()
        // Files of 44 bytes or less give null rather than 0. Example: 320044 bytes leave 320000
        // PCM bytes, and 320000 × 1000 / 32000 = 10000 ms.
        if (len <= WAV_HEADER_BYTES) return null
        return maxOf(len - WAV_HEADER_BYTES, 0L) * 1000L / PCM_BYTES_PER_SEC
    }

    private fun parseWavFmtAndData(file: File?): WavFmtData? {
        if (file == null || !file.isFile) return null
        return RandomAccessFile(file, "r").use { raf ->
            val fileLen = raf.length()
            // 36 bytes is the 12-byte RIFF header plus an 8-byte chunk header plus a 16-byte fmt
            // body; anything shorter gives null.
            if (fileLen < 36) return@use null
            val riffWave = ByteArray(12)
            raf.seek(0L)
            raf.readFully(riffWave)
            if (!fourCcEq(riffWave, 0, "RIFF") || !fourCcEq(riffWave, 8, "WAVE")) return@use null
            var pos = 12L
            var avgBytesPerSec: Long? = null
            var dataPayloadOffset: Long? = null
            var declaredDataSize: Long? = null
            val chunkHdr = ByteArray(8)
            // Walks chunks from offset 12 while a full 8-byte header fits. A size running past the
            // end of the file just ends the loop, so a truncated data chunk is still recorded.
            while (pos + 8 <= fileLen) {
                raf.seek(pos)
                raf.readFully(chunkHdr)
                val id = fourCcString(chunkHdr)
                val size = leUInt32ToLong(chunkHdr, 4)
                val content = pos + 8
                // RIFF 块按偶数字节对齐
                val padded = size + (size and 1L)
                when (id) {
                    "fmt " -> {
                        // The byte rate sits at offset 8 in the fmt body, so at least 16 bytes are
                        // required and at most 64 are read; a later valid fmt chunk overwrites an
                        // earlier one.
                        val n = size.toInt().coerceIn(0, 64)
                        if (n >= 16) {
                            val fmt = ByteArray(n)
                            raf.seek(content)
                            raf.readFully(fmt)
                            // Clamped to 1 so the divisions by the byte rate in later methods
                            // never divide by zero.
                            avgBytesPerSec = maxOf(leUInt32ToLong(fmt, 8), 1L)
                        }
                    }
                    "data" -> if (dataPayloadOffset == null) {
                        dataPayloadOffset = content
                        declaredDataSize = size
                    }
                }
                pos = content + padded
            }
            // A missing fmt chunk, an fmt chunk under 16 bytes, or a missing data chunk makes the
            // whole parse null.
            val fs = avgBytesPerSec ?: return@use null
            val fo = dataPayloadOffset ?: return@use null
            val dd = declaredDataSize ?: return@use null
            WavFmtData(fs, fo, dd)
        }
    }

    /**
     * 取 data 块头声明大小与磁盘上实际 PCM 长度(= 文件长度 − data 块起始)的较小者估算可播放时长。
     */
    fun estimateWavPlayableDurationMs(file: File?): Long? {
        if (file == null) return null
        val wav = parseWavFmtAndData(file) ?: return null
        val len = file.length()
        val fs = maxOf(wav.avgBytesPerSec, 1L)
        // Example: offset 44, length 16044 and a declared size of 32000 give pcm 16000 and
        // effective 16000, which at 32000 bytes per second is 500 ms.
        val pcm = maxOf(len - wav.dataPayloadOffset, 0L)
        val effectiveData = min(wav.declaredDataSize, pcm)
        return effectiveData * 1000L / fs
    }

    fun logSaveCompare(
        noteId: String?,
        uiRecordingElapsedMs: Long,
        tempPath: String?,
        tempLen: Long,
        tempWavMs: Long?,
        finalFile: File?,
        /** move 前对临时文件做的 WAV 审计结果；为空时在此处审计临时文件。 */
        tempWavAuditPreMove: String? = null,
        /** 临时录音文件长度是否已稳定；为 false 时长度存疑。 */
        tempRecordingLenStabilized: Boolean? = null,
    ) {
        // −1 marks a missing final file in the log.
        val finalLen = if (finalFile != null && finalFile.isFile) finalFile.length() else -1L
        val finalMs = estimateWavPlayableDurationMs(finalFile)
        // The guess is computed only when the caller passed no temp duration.
        val guessTemp = if (tempWavMs == null) {
            guess16kMono16DurationMs(tempPath?.let { File(it) })
        } else {
            null
        }
        // A positive delta means the UI time is longer than the file's duration.
        val dUiVsTemp = tempWavMs?.let { uiRecordingElapsedMs - it }
        val dUiVsFinal = finalMs?.let { uiRecordingElapsedMs - it }
        val dTempVsFinal =
            if (tempWavMs != null && finalMs != null) tempWavMs - finalMs else null
        // A caller-supplied audit string takes priority; otherwise the temp path is audited now,
        // and a null, empty or non-file path yields noFile.
        val tempAudit = tempWavAuditPreMove ?: wavSizeAudit(
            tempPath?.takeIf { it.isNotEmpty() }?.let(::File)?.takeIf { it.isFile },
        )
        val finalAudit = wavSizeAudit(finalFile)
        Log.i(
            TAG,
            buildString {
                append("yspfy_save noteId=").append(noteId)
                append(" uiElapsedMs=").append(uiRecordingElapsedMs)
                append(" tempLenStable=").append(tempRecordingLenStabilized)
                append(" tempPath=").append(tempPath)
                append(" tempLen=").append(tempLen)
                append(" tempWavMs=").append(tempWavMs)
                append(" finalPath=").append(finalFile?.absolutePath)
                append(" finalLen=").append(finalLen)
                append(" finalWavMs=").append(finalMs)
                append(" deltaUiMinusTempWavMs=").append(dUiVsTemp)
                append(" deltaUiMinusFinalWavMs=").append(dUiVsFinal)
                append(" deltaTempWavMinusFinalWavMs=").append(dTempVsFinal)
                append(" guessed16kMono16MsIfTempNotWav=").append(guessTemp)
            },
        )
        Log.i(TAG, "yspfy_wav_audit temp=$tempAudit final=$finalAudit")
    }

    fun wavSizeAudit(file: File?): String {
        if (file == null || !file.isFile) return "noFile"
        val len = file.length()
        val wav = parseWavFmtAndData(file) ?: return "len=$len chunkParseFail"
        val pcm = maxOf(len - wav.dataPayloadOffset, 0L)
        val effective = min(wav.declaredDataSize, pcm)
        // Positive means bytes lie after the declared end of the data; negative means the file
        // ends before the declared data does.
        val eofMinusDecl = len - (wav.dataPayloadOffset + wav.declaredDataSize)
        val msDecl = if (wav.declaredDataSize <= 0L || wav.avgBytesPerSec <= 0L) null
        else (wav.declaredDataSize * 1000L / wav.avgBytesPerSec)
        val msEff = if (effective <= 0L) null else 1000L * effective / wav.avgBytesPerSec
        // Counts bytes the header declares but the file lacks; it is 0 when the disk holds at
        // least the declared amount.
        val zeroGapBytes = maxOf(wav.declaredDataSize - pcm, 0L)
        return buildString {
            append("len=").append(len)
            append(" dataDecl=").append(wav.declaredDataSize)
            append(" dataOff=").append(wav.dataPayloadOffset)
            append(" pcmOnDisk=").append(pcm)
            append(" pcmEffective=").append(effective)
            append(" missingPcmDeclVsDisk=").append(zeroGapBytes)
            append(" byteRate=").append(wav.avgBytesPerSec)
            append(" eofVsDeclaredTail=").append(eofMinusDecl)
            append(" msFromHdrDecl=").append(msDecl)
            append(" msFromEffectivePcm=").append(msEff)
        }
    }
}
