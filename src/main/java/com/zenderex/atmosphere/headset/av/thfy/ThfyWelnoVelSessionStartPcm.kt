/*
 * Sends an opening prompt, read from a WAV asset, to the headset downlink at most once per
 * call-translation session. The session hooks reset a volatile flag.
 * tryScheduleSendAfterStartRecordAck sets that flag before it launches an IO coroutine, which
 * reads the asset, extracts mono 16 kHz PCM, checks it and passes it to the caller's playChunk in
 * slices tagged "DL". Each failure path clears the flag again, so a later call can try again.
 */
package com.zenderex.atmosphere.headset.av.thfy

import app.instance.AppLog
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.av.WavS16LeMonoPcmExtractor
import devlog.ChatCancelFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 通话翻译会话开场 PCM（单声道 16k S16LE）：从资产读取 WAV，提取 PCM 后分块交给调用方下发。
 */
object ThfyWelnoVelSessionStartPcm {

    private const val TAG = "ThfySessionStartPcm"

    /** 每次交给 playChunk 的 PCM 分块字节数。 */
    private val PCM_CHUNK_BYTES: Int = ThfyHeadsetTtsDownlinkLane.DOWNLINK_OPUS_BATCH_SIZE * 640

    /**
     * 本次会话是否已安排下发开场 PCM；下发失败时清零。
     */
    @Volatile
    private var sentInCurrentThfySession: Boolean = false

    /**
     * Both session hooks only reset the flag. They do not stop a send that is already running on
     * the IO coroutine.
     */
    fun onEnterWelnoVelSession() {
        sentInCurrentThfySession = false
    }

    fun onStopWelnoVelSession() {
        sentInCurrentThfySession = false
    }

    /**
     * 本次会话尚未下发时，在 IO 线程读取资产并把 PCM 分块交给 [playChunk]；
     * 资产为空、解码失败或出错时清零 [sentInCurrentThfySession]。
     */
    fun tryScheduleSendAfterStartRecordAck(
        playChunk: (ByteArray, String) -> Unit,
    ) {
        // Because the flag is set before the coroutine starts, further calls return early while
        // the asset is still being read and sent.
        if (sentInCurrentThfySession) return
        sentInCurrentThfySession = true
        ServiceHub.coroutineScope.launch(Dispatchers.IO) {
            try {
                // use closes the asset stream once all bytes have been read.
                val wav = Utils.getApp().assets.open(ASSET_PATH).use { it.readBytes() }
                if (wav.isEmpty()) {
                    AppLog.warn(TAG, "assets wav empty path=$ASSET_PATH")
                    sentInCurrentThfySession = false
                    return@launch
                }
                val pcm = when (val r = WavS16LeMonoPcmExtractor.extractMonoPcm16k(wav)) {
                    is WavS16LeMonoPcmExtractor.Result.Ok -> r.monoPcm
                    is WavS16LeMonoPcmExtractor.Result.Err -> {
                        AppLog.warn(TAG, "wav→pcm failed path=$ASSET_PATH err=${r.message}")
                        sentInCurrentThfySession = false
                        return@launch
                    }
                }
                if (pcm.isEmpty()) {
                    AppLog.warn(TAG, "wav→pcm empty path=$ASSET_PATH")
                    sentInCurrentThfySession = false
                    return@launch
                }
                if (pcm.size % 2 != 0) {
                    // S16LE 每采样 2 字节，长度为奇数时不下发。
                    AppLog.warn(TAG, "mono pcm odd byte length=${pcm.size} path=$ASSET_PATH")
                    sentInCurrentThfySession = false
                    return@launch
                }
                ChatCancelFlag.writeDayLog(
                    "call", "3.6a",
                    "会话开场 PCM 开始下发 wavBytes=${wav.size} monoPcmBytes=${pcm.size} path=$ASSET_PATH direction=DL",
                )
                // Every slice is PCM_CHUNK_BYTES long except the last, which holds the remainder.
                // For example, with a chunk size of 1920, 5000 bytes go out as 1920, 1920 and
                // 1160. copyOfRange gives each call its own array.
                var off = 0
                while (off < pcm.size) {
                    val end = minOf(off + PCM_CHUNK_BYTES, pcm.size)
                    playChunk(pcm.copyOfRange(off, end), "DL")
                    off = end
                }
                ChatCancelFlag.writeDayLog("call", "3.6b", "会话开场 PCM 已全部入队 bytes=${pcm.size}")
                AppLog.info(TAG, "session start pcm enqueued bytes=${pcm.size}")
            } catch (t: Throwable) {
                // Catching Throwable also covers playChunk throwing partway through, in which case
                // some slices have already been handed over before the flag is cleared.
                sentInCurrentThfySession = false
                AppLog.warn(TAG, "session start pcm failed: ${t.message}")
            }
        }
    }

    /** 开场 PCM 的 WAV 资产路径。 */
    const val ASSET_PATH: String = "thfy/hint.wav"
}
