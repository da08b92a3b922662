package com.zenderex.atmosphere.headset.av

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.instance.AppLog
import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession

/**
 * 蓝牙 TTS Opus 下行协程工作者。
 */
internal class HeadsetTtsDownlinkWorker(
    private val policy: HeadsetTtsDownlinkPolicy,
    private val runtime: () -> AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot,
    private val mayTransmit: () -> Boolean,
    private val getSession: () -> HeadsetPcmPlayControlSession?,
    private val getPlayTune: () -> HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune,
    private val setStreamEndFlushActive: (Boolean) -> Unit,
    private val resolveEncodeRouteKey: (ByteArray) -> String?,
    private val splitEncodeRouteChunks: ((ByteArray) -> List<HeadsetTtsEncodeRouteChunk>)? = null,
    private val pcmSource: HeadsetTtsWorkerPcmSource = HeadsetTtsPcmFifo(policy),
) {
    @Volatile
    private var deferredStreamEndTailFlush = false

    @Volatile
    private var inFlightStreamEndFlush: CompletableDeferred<StreamEndFlushResult>? = null

    private val flushCoalesceMutex = Mutex()

        private suspend fun processStreamEndFlush(intent: HeadsetTtsDownlinkWorkerIntent.StreamEndFlush) {
        setStreamEndFlushActive(true)
        try {
            val result = executeStreamEndFlush(intent.traceLabel, intent.mode, intent.deferPartialTailPadding)
            // The completion may already be finished by another party; only the first outcome is
            // kept, so a late result never overrides it.
            if (!intent.completion.isCompleted) intent.completion.complete(result)
        } catch (t: Throwable) {
            // 失败时以异常完成 completion，由 caller 决策恢复。
            AppLog.log("AvHeadsetTtsDl", "${policy.scene} streamEndFlush failed trace=${intent.traceLabel}: ${t.message}")
            if (!intent.completion.isCompleted) intent.completion.completeExceptionally(t)
        } finally {
            // 不论正常 / 异常 / 协程取消，都要把 streamEndFlush 标志收尾。
            setStreamEndFlushActive(false)
            // 持 flushCoalesceMutex 清除本轮的 inFlightStreamEndFlush。
            flushCoalesceMutex.withLock {
                // Clear only if the slot still holds this intent's deferred; a newer flush may
                // already have replaced it and must stay visible for coalescing.
                if (inFlightStreamEndFlush === intent.completion) inFlightStreamEndFlush = null
            }
            // Runs after the active flag is cleared, so data left over from the flush gets one
            // more cadence tick instead of waiting for an outside trigger.
            requestCadenceWakeAfterStreamEndFlushIfNeeded()
        }
    }

    /**
     * 本地 FIFO 或 wire 仍有积压（或需尾包 / 静音保活）且可发送时，手动唤醒一次 cadence。
     */
    private fun requestCadenceWakeAfterStreamEndFlushIfNeeded() {
        val fb20i = policy.bytesPer20msFrame
        // A frame size of at least 1 keeps an empty FIFO (size 0) from passing the `>= fb20` check
        // when the policy reports 0 or less.
        val fb20 = if (fb20i < 1) 1 else fb20i
        val tailSession = getSession()
        val tailWire = tailSession != null && tailSession.hasPendingOpusFrames()
        if ((pcmSource.size() >= fb20 || tailWire || deferredStreamEndTailFlush || shouldEmitSilenceKeepaliveThisTick()) &&
            mayTransmit() &&
            runtime().playAudioHandler != null
        ) {
            requestWake()
        }
    }

    /** 有分段路由时不按整块解析路由 key。 */
    private fun resolveRouteKeyForChunkIfNeeded(pcmForEncode: ByteArray): String? =
        if (splitEncodeRouteChunks != null) null else resolveEncodeRouteKey(pcmForEncode)

    private suspend fun sendCadenceTickChunk(
        cadenceTickMs: Long,
        framesPerTick: Int,
    ): CadenceTickResult {
        val session = getSession()
        // wire 已建立且有待发整批、FIFO 不足一整帧时，本 tick 只发零字节以推进 wire 积压。
        val fb20i = policy.bytesPer20msFrame
        if (session != null && session.isPlayControlEstablished && session.hasPendingFullBatch()) {
            val pcmAvail = pcmSource.size()
            // With an unclamped frame size of 0 or less this never holds, so the wire-backlog path
            // is skipped.
            if (pcmAvail < fb20i) {
                AppLog.log(
                    "AvHeadsetTtsDl",
                    "headsetTtsCadenceWireBacklog scene=${policy.scene} pendingFullBatch=true " +
                        "(FIFO 无整帧，本 tick 先 wire 积压)",
                )
                updateQueuePendingBytes()
                // The zero-byte chunk carries no new PCM; it only lets the session push out its
                // pending full batch.
                return if (sendOneChunk(ByteArray(0), false, cadenceTickMs, true)) CadenceTickResult.SENT else CadenceTickResult.FAILED
            }
        }
        // 一次取出本 tick 的全部 take，按序 sendOneChunk。
        val takes = pcmSource.takeForCadenceTickBurst(
            com.bumptech.glide.d_2.g(framesPerTick, 1, 8),
            policy.cadenceBurstTakesPerTick,
        )
        // No take this tick: send silence only if keepalive is due, otherwise report IDLE.
        if (takes.isEmpty()) {
            // 静音保活仅在 FIFO 空时注入，不得与真实 TTS PCM 叠加。
            if (shouldEmitSilenceKeepaliveThisTick()) {
                val silenceFrames = com.bumptech.glide.d_2.g(framesPerTick, 1, 8)
                val silenceBundle =
                    HeadsetTtsSilencePcm.cadenceSilenceBundle(policy, silenceFrames)
                AppLog.log(
                    "AvHeadsetTtsDl",
                    "headsetTtsSilenceKeepalive scene=${policy.scene} wireOnlyOpus=true periodMs=$cadenceTickMs " +
                        "frames=$silenceFrames fn=${getPlayTune().downlinkOpusBatchSize} " +
                        "zeroPermille=1000 fifoRemain=${pcmSource.size()}",
                )
                return if (sendOneChunk(
                        pcm = ByteArray(0),
                        partialTailPadded = false,
                        cadenceTickMs = cadenceTickMs,
                        coverAsSilence = true,
                        downlinkChannelOverride = silenceBundle.downlinkChannelOverride,
                    )
                ) {
                    CadenceTickResult.SENT
                } else {
                    CadenceTickResult.FAILED
                }
            }
            return CadenceTickResult.IDLE
        }
        updateQueuePendingBytes()
        // 每个 take 独立送 wire：partialTailPadded 只代表该 take 的尾段补零。
        // tickMs 优先用 take 自身帧数，未带帧数或与 tick 帧数相同则沿用 tick 周期。
        // 编码路由优先用 take 已绑定的 key，未绑定再按当前 PCM 解析。
        for (take in takes) {
            val encoderRouteKey =
                take.encoderRouteKey
                    ?: resolveRouteKeyForChunkIfNeeded(take.pcm)
            val sourcePcmBytesPer20msFrame =
                take.pcmBytesPer20msFrame.takeIf { it > 0 } ?: pcmBytesPer20msFrameForLastTake()
            // Example: with framesPerTick 4, a take of 2 frames gets its own interval from its 2
            // frames; a take of 0 or 4 frames keeps cadenceTickMs.
            val chunkFrameMs =
                take.pcm20msFrameCount
                    .takeIf { it > 0 && it != framesPerTick }
                    ?.let { frames ->
                        HeadsetTtsDownlinkPolicy.cadenceTickIntervalMsForFrames(frames, policy.cadenceTickUnitMs)
                    } ?: cadenceTickMs
            if (!sendOneChunk(take.pcm, take.partialTailPadded, chunkFrameMs, encoderRouteKey = encoderRouteKey, downlinkChannelOverride = take.downlinkChannelOverride, sourcePcmBytesPer20msFrame = sourcePcmBytesPer20msFrame)) {
                // Stops at the first failed take; later takes in this tick are not tried.
                return CadenceTickResult.FAILED
            }
        }
        return CadenceTickResult.SENT
    }

    /**
     * IDLE means nothing was sent this tick; FAILED means a send call returned false.
     */
    enum class CadenceTickResult { IDLE, SENT, FAILED }
}
