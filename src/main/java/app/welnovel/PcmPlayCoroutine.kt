/*
 * Reads a user-picked file on the IO dispatcher, either unwraps a WAV container or takes the bytes
 * as raw PCM, checks for 16 kHz 16-bit PCM in one or two channels, and hands the audio to the
 * headset player with the UL direction. The parse yields either an error message, shown as a
 * toast, or the PCM bytes plus a stereo flag that drives the later alignment check and the player
 * call. Every failure ends the call after a toast; the all-zero check only warns.
 */
package app.welnovel

import app.insets.showToast
import app.instance.AppLog
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.call_translation.WelnoVelPcmPlayDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.charset.StandardCharsets

internal suspend fun WelnoVelPcmPlayDialog.pcmPlayCoroutine(source: File) {
    showToast("正在转换并发送...")

    val raw = withContext(Dispatchers.IO) { readPcmCoroutine(source) }

    when (val parsed = if (WelnoVelPcmPlayDialog.isWaveHeader(raw)) {
        // RIFF 头之后逐块扫描：取 fmt 子块参数与首个 data 子块位置
        var chunkOffset = 12L
        var dataOffset: Int? = null
        var dataSize: Long? = null
        var audioFormat: Int? = null
        var channels: Int? = null
        var sampleRate: Int? = null
        var bitsPerSample: Int? = null
        do {
            // The 8-byte chunk header (4-byte id, 4-byte little-endian size) must fit inside the
            // file, otherwise scanning stops.
            val bodyOffsetLong = chunkOffset + 8L
            if (bodyOffsetLong > raw.size) break
            val headerOffset = chunkOffset.toInt()
            val chunkId = String(raw, headerOffset, 4, StandardCharsets.US_ASCII)
            val rawChunkSize = WelnoVelPcmPlayDialog.readLe32(raw, headerOffset + 4)
            // The size is read as unsigned in a Long so values above Int range cannot turn
            // negative; a huge size just pushes the next offset past the end and ends the loop.
            val chunkSize = rawChunkSize.toLong() and 0xffffffffL
            val bodyOffset = bodyOffsetLong.toInt()
            if (bodyOffset > raw.size) break
            // A later fmt chunk with at least 16 body bytes overwrites earlier format values,
            // while only the first data chunk is kept.
            if (chunkId == "fmt ") {
                if (chunkSize >= 16 && bodyOffset + 16 <= raw.size) {
                    audioFormat = WelnoVelPcmPlayDialog.readLe16(raw, bodyOffset)
                    channels = WelnoVelPcmPlayDialog.readLe16(raw, bodyOffset + 2)
                    sampleRate = WelnoVelPcmPlayDialog.readLe32(raw, bodyOffset + 4)
                    bitsPerSample = WelnoVelPcmPlayDialog.readLe16(raw, bodyOffset + 14)
                }
            } else if (chunkId == "data" && dataOffset == null) {
                dataOffset = bodyOffset
                dataSize = chunkSize
            }
            // Odd-sized chunks are followed by one pad byte: a 5-byte chunk at offset 36 has its
            // body at 44 and the next chunk at 5 + 1 + 44 = 50.
            chunkOffset = chunkSize + (rawChunkSize.toLong() and 1L) + bodyOffsetLong
        } while (chunkOffset <= raw.size)
        if (dataOffset == null) {
            WavError("WAV 缺少 data 子块")
        } else if (dataSize == null) {
            WavError("WAV data 大小无效")
        } else {
            // A declared size longer than the bytes actually present is clipped: data claiming
            // 1000 bytes with 600 left after dataOffset gives a 600-byte payload.
            val payloadSize = minOf(dataSize, (raw.size - dataOffset).toLong().coerceAtLeast(0L)).toInt()
            if (payloadSize <= 0) {
                WavError("WAV data 载荷为空")
            } else {
                val payload = raw.copyOfRange(dataOffset, payloadSize + dataOffset)
                if (audioFormat == null) {
                    WavError("WAV 缺少 fmt 子块")
                } else if (audioFormat != 1) {
                    WavError("仅支持 PCM 编码 WAV（audioFormat=$audioFormat），请导出为 PCM WAV")
                } else if (channels == null) {
                    WavError("WAV 声道数无效")
                } else if (!(1 <= channels && channels < 3)) {
                    WavError("仅支持 1 或 2 声道 WAV，当前为 $channels 声道")
                } else if (sampleRate == null) {
                    WavError("WAV 采样率无效")
                } else if (sampleRate != 16000) {
                    WavError("需要 16kHz WAV，当前为 ${sampleRate}Hz（请先重采样再导出）")
                } else if (bitsPerSample == null) {
                    WavError("WAV 位深无效")
                } else if (bitsPerSample != 16) {
                    WavError("需要 16bit WAV，当前为 ${bitsPerSample}bit")
                } else {
                    // Each 16-bit frame takes 2 bytes per channel, so stereo needs a multiple of
                    // 4; 1002 bytes of stereo data is rejected.
                    val frameBytes = channels * 2
                    if (payload.size % frameBytes != 0) {
                        WavError("WAV data 长度须为 $frameBytes 的倍数（$channels 声道×16bit）")
                    } else {
                        PcmResult(payload, channels == 2)
                    }
                }
            }
        }
    } else {
        // Anything without a WAV header is passed through whole as mono 16-bit PCM.
        PcmResult(raw, false)
    }) {
        is WavError -> {
            showToast(parsed.message)
            return
        }
        is PcmResult -> {
            val stereoInterleaved16 = parsed.pcmIsInterleavedStereoS16le
            val usedWav = WelnoVelPcmPlayDialog.isWaveHeader(raw)
            val pcmBytes = parsed.pcm
            if (usedWav) {
                Log.i(
                    "WelnoVelPcmPlay",
                    "send: stripped WAV container, pcmBytes=${pcmBytes.size} stereoIn=$stereoInterleaved16"
                )
            }
            if (pcmBytes.size == 0) {
                showToast("PCM 为空")
                return
            }

            // Only inputs over 256 bytes are checked, and silence in the first 256 bytes just
            // warns without stopping the send.
            if (pcmBytes.size > 256) {
                val leading = pcmBytes.copyOfRange(0, 256)
                val nonZero = leading.count { it.toInt() != 0 }
                if (nonZero == 0) {
                    showToast("提示：文件前 256 字节均为 0，请确认是否为有效 PCM")
                }
            }
            // Raw files reach here without any earlier length check, so an odd byte count in mono
            // or a count not divisible by 4 in stereo is refused.
            if (stereoInterleaved16) {
                if (pcmBytes.size % 4 != 0) {
                    showToast("立体声 PCM 长度须为 4 的倍数（16bit 交错对齐）")
                    return
                }
            } else {
                if (pcmBytes.size % 2 != 0) {
                    showToast("单声道 PCM 长度须为偶数（16bit 对齐）")
                    return
                }
            }
            Log.i(
                "WelnoVelPcmPlay",
                "pcmPlay invoke playThfyTtsPcmToHeadsetBypassDebugSuppress: pcmBytes=${pcmBytes.size} " +
                    "stereoIn=$stereoInterleaved16 direction=UL rawPickBytes=${raw.size} " +
                    "wav=${WelnoVelPcmPlayDialog.isWaveHeader(raw)}"
            )
            val r = IDeviceManager.get().playThfyTtsPcmToHeadsetBypassDebugSuppress(
                pcmBytes,
                "UL",
                stereoInterleaved16
            )
            // The player returns a result object; on failure its exception message, or a fallback
            // text when there is none, is logged and shown.
            if (r.isFailure) {
                Log.e(
                    "WelnoVelPcmPlay",
                    "pcmPlay playThfyTtsPcmToHeadsetBypassDebugSuppress failure: ${r.exceptionOrNull()?.message}"
                )
                showToast("下发失败：${r.exceptionOrNull()?.message ?: "未知错误"}")
            } else {
                AppLog.info(
                    "WelnoVelPcmPlay",
                    "pcmPlay playThfyTtsPcmToHeadsetBypassDebugSuppress result=success " +
                        "(仍须看 AvHeadsetTtsDl 是否 sendPcmChunk ok=true)"
                )
                showToast("已提交耳机播放（UL）；无声时请保持通话翻译会话中并已连接耳机")
            }
        }
    }
}
