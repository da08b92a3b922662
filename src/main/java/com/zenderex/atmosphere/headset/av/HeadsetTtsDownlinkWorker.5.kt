package com.zenderex.atmosphere.headset.av

import android.os.SystemClock
import app.instance.AppLog
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsPcmDebug
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession
import java.util.concurrent.atomic.AtomicLong

private const val TAG = "AvHeadsetTtsDl"

internal class HeadsetTtsDownlinkWorker(
    private val policy: HeadsetTtsDownlinkPolicy,
    private val runtime: () -> AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot,
    private val pcmSource: HeadsetTtsWorkerPcmSource,
    private val mayTransmit: () -> Boolean,
    private val sessionGate: Mutex,
    private val getSession: () -> HeadsetPcmPlayControlSession?,
    private val setSession: (HeadsetPcmPlayControlSession?) -> Unit,
    private val createSession: (AudioPlayHandler, AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot) -> HeadsetPcmPlayControlSession,
    private val getPlayTune: () -> HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune,
    /** 单块发送成功（非仅 pending wire）后回调。 */
    private val onSendSuccess: () -> Unit,
    /**
     * 允许先把 PCM 预编码进 pending 队列（encodePcmToPendingQueue），再整批 wire。
     * wireBacklogOnly / silenceKeepalive 场景跳过本优化。
     */
    private val allowPipelinePreEncode: Boolean,
    /**
     * 可选：把本批 raw PCM 切成多段并按段绑定独立 route。
     * 返回 null 表示沿用一段 route（默认行为）。
     */
    private val splitEncodeRouteChunks: ((ByteArray) -> List<Pair<ByteArray, String?>>?)? = null,
    /**
     * 已加锁进入 session 内、在 encode 前触发。
     * 参数：(session, encodeChunks, fullBatchWirePath)。
     */
    private val beforeEncodeInSession: suspend (HeadsetPcmPlayControlSession, List<Pair<ByteArray, String?>>, Boolean) -> Unit,
) {
    /**
     * This counter is shared by every call on this worker and is used only for log numbering and
     * sampling.
     */
    private val sendChunkSeq = AtomicLong(0L)

    /**
     * Returns false when there is no play handler, transmission is not allowed, or encoding or
     * wiring fails. A wire failure also triggers onDownlinkSendFailed.
     */
    private suspend fun sendOneChunk(
        pcmForEncode: ByteArray,
        padTailToFullFrame: Boolean,
        cadenceTickMs: Long,
        /** true：不编码新 PCM，只调用一次 [HeadsetPcmPlayControlSession.wireNextPendingFullBatch] 发出已有 pending 批。 */
        wirePendingBacklogOnly: Boolean,
        /**
         * true：在 session 锁内调用 [HeadsetPcmPlayControlSession.wireSilenceKeepaliveBatch] 发静音保活批。
         */
        silenceKeepaliveWire: Boolean,
        encoderRouteKey: String?,
        downlinkChannelOverride: Int?,
        /**
         * 本块每 20ms 帧的 PCM 字节数（仅用于日志）；null 或非正时用 [pcmBytesPer20msFrameForLastTake]。
         */
        pcmBytesPer20msFrameOverride: Int?,
    ): Boolean {
        val r = runtime()
        // These checks return before a sequence number is consumed or the lock is taken.
        val playAudioHandler = r.playAudioHandler ?: return false
        if (!mayTransmit()) return false

        val tune = getPlayTune()
        // A null, zero or negative override falls back to the last-take frame size. The value is
        // used only in logs.
        val pcmBytesPer20msForWorker = pcmBytesPer20msFrameOverride
            ?.takeIf { it > 0 }
            ?: pcmBytesPer20msFrameForLastTake()
        // Route splitting applies only to new, non-empty PCM. Empty pieces are dropped. A null or
        // all-empty result falls back to one chunk under encoderRouteKey.
        val routeChunks = if (!wirePendingBacklogOnly && pcmForEncode.isNotEmpty()) {
            splitEncodeRouteChunks?.invoke(pcmForEncode)?.filter { it.first.isNotEmpty() }
                ?.takeIf { it.isNotEmpty() }
        } else {
            null
        }
        // When pcmForEncode is empty, this is a single empty chunk.
        val encodeChunks = routeChunks ?: listOf(pcmForEncode to encoderRouteKey)
        val plan = summarizeRoutePlan(encodeChunks)
        // This is read before the lock is taken. It drives both the forced first-packet log and
        // the extra first-chunk delay.
        val isFirstSessionInSeq = getSession() == null
        // This increases on every call that passes the handler and transmit checks, including
        // backlog and keepalive calls.
        val sendSeq = sendChunkSeq.incrementAndGet()
        if (!wirePendingBacklogOnly && !silenceKeepaliveWire) {
            val encodePcm = HeadsetTtsPcmDebug.summarize(pcmForEncode)
            if (HeadsetTtsDownlinkLogPolicy.shouldLogPacket(
                    sendSeq,
                    isFirstSessionInSeq || padTailToFullFrame,
                )
            ) {
                AppLog.d(
                    TAG,
                    "headsetTtsQueueReady scene=${policy.scene} seq=$sendSeq fifoRemainBytes=${pcmSource.size()} encodeBytes=${pcmForEncode.size} passThroughRemotePcm=true crc32=${encodePcm.crc32} headSamples=${encodePcm.headSamples} tailSamples=${encodePcm.tailSamples} zeroPermille=${encodePcm.zeroRatioPermille} padTailToFullFrame=$padTailToFullFrame cadenceTickMs=$cadenceTickMs pcmBytesPer20msFrame=$pcmBytesPer20msForWorker encoderRoutePlan=$plan " +
                        "newPlaySession=$isFirstSessionInSeq sampleHz=${policy.sampleHz} ${pcmLayoutForLog(pcmForEncode.size, pcmBytesPer20msForWorker)}",
                )
                AppLog.d(
                    "HeadsetTtsPcmTrace",
                    "stage=worker_send_prepare scene=${policy.scene} sendSeq=$sendSeq fifoRemainBytes=${pcmSource.size()} ${encodePcm.forLog()} padTailToFullFrame=$padTailToFullFrame cadenceTickMs=$cadenceTickMs pcmBytesPer20msFrame=$pcmBytesPer20msForWorker encoderRoutePlan=$plan",
                )
            }
        } else if (silenceKeepaliveWire) {
            if (HeadsetTtsDownlinkLogPolicy.shouldLogPacket(sendSeq, force = true)) {
                AppLog.d(
                    TAG,
                    "#$sendSeq ${policy.scene} silenceKeepaliveWire cadenceTickMs=$cadenceTickMs chOverride=${downlinkChannelOverride ?: "tune"}",
                )
            }
        } else {
            // 仅 wire 已编码的 pending 批
            if (wirePendingBacklogOnly && HeadsetTtsDownlinkLogPolicy.shouldLogPacket(sendSeq, force = true)) {
                AppLog.d(
                    TAG,
                    "#$sendSeq ${policy.scene} wirePendingBacklog cadenceTickMs=$cadenceTickMs encoderRoutePlan=$plan",
                )
            }
        }
        // Taken before waiting for sessionGate, so the pacer also counts the time spent on lock
        // contention and the cadence await.
        val sendStartElapsed = SystemClock.elapsedRealtime()

        return sessionGate.withLock {
            // 在锁内先同步 wire tune，再 encode/wire。
            getSession()?.syncWireTuneForCadenceLocked(getPlayTune())
            val s = getSession() ?: createSession(playAudioHandler, r).also { setSession(it) }
            // The third argument is true when this call wires a batch without encoding new PCM,
            // either a pending backlog or a silence keepalive.
            beforeEncodeInSession(s, encodeChunks, wirePendingBacklogOnly || silenceKeepaliveWire)
            // A tick of zero or less, or a session whose play control is not yet established,
            // sends without cadence alignment.
            val useWireCadence = cadenceTickMs > 0L && s.isPlayControlEstablished
            val cadenceWireWindowStartMs = if (useWireCadence) {
                /*
                 * 持 sessionGate 锁等待上一帧 wire 结束后到下一格，再进入本帧 encode/wire。
                 */
                s.setWorkerCadenceOwnsWireGrid(true)
                val waitMs = s.awaitWireEndCadenceBeforeBatch(cadenceTickMs)
                val lastWireEnd = s.lastAudioDataTransWireAtElapsedMs()
                val cycleStart = s.cadenceCycleStartMs()
                // For example, with lastWireEnd = 0 and cycleStart = 0, the full cycle starts at
                // the current time.
                val fullCycleStart = when {
                    /*
                     * 优先以上一帧 wire 结束时刻作为整轮起点，否则用 cadenceCycleStart，再否则用当前时刻。
                     */
                    lastWireEnd > 0L -> lastWireEnd
                    cycleStart <= 0L -> SystemClock.elapsedRealtime()
                    else -> cycleStart
                }
                val wireStart = SystemClock.elapsedRealtime()
                s.setWorkerOwnedPipelineStartMs(wireStart)
                s.markCadenceFullCycleStart(fullCycleStart)
                AppLog.i(
                    TAG,
                    "headsetTtsCadenceWireEnd scene=${policy.scene} sleepMs=$waitMs periodMs=$cadenceTickMs lastWireEnd=$lastWireEnd",
                )
                wireStart
            } else {
                0L
            }
            /*
             * 距严格 20ms 下一出帧时刻不足 16ms 时不预编码，encode 在 wire 前进行。
             */
            val untilStrictMs = if (useWireCadence && tune.reuseSessionOpusEncoder) {
                s.millisUntilStrictTransmitEligible()
            } else {
                0L
            }
            val tryPreEncode =
                allowPipelinePreEncode &&
                !useWireCadence &&
                !wirePendingBacklogOnly &&
                !silenceKeepaliveWire &&
                tune.reuseSessionOpusEncoder &&
                untilStrictMs >= 16L
            if (
                useWireCadence &&
                tune.reuseSessionOpusEncoder &&
                !tryPreEncode &&
                !wirePendingBacklogOnly &&
                !silenceKeepaliveWire
            ) {
                /*
                 * 非预编码：await 之后再编码并 wire。
                 */
                AppLog.i(
                    TAG,
                    "headsetTtsPreEncodeSkip scene=${policy.scene} untilMs=$untilStrictMs minSlack=16 (cadence 已对齐，await 后再 encode+wire)",
                )
            }
            if (tryPreEncode) {
                val tPre = SystemClock.elapsedRealtime()
                val preOk = try {
                    val lastRouteIndex = encodeChunks.lastIndex
                    // all() stops at the first chunk that fails to encode. Only the last chunk
                    // receives the final-frame padding.
                    encodeChunks.withIndex().all { (idx, chunk) ->
                        val finalFrame = padTailToFullFrame && idx == lastRouteIndex
                        s.encodePcmToPendingQueue(chunk.first, finalFrame, chunk.second, downlinkChannelOverride)
                    }
                } catch (t: Throwable) {
                    AppLog.i(TAG, "#$sendSeq ${policy.scene} preEncode exception: ${t.message}")
                    false
                }
                if (!preOk) return false
                AppLog.i(
                    TAG,
                    "headsetTtsPreEncode scene=${policy.scene} encodeMs=${SystemClock.elapsedRealtime() - tPre} pendingOpus=${s.hasPendingOpusFrames()}",
                )
            }
            val workerCadenceOwnsWire = useWireCadence
            val sendOk = try {
                when {
                    silenceKeepaliveWire -> s.wireSilenceKeepaliveBatch(downlinkChannelOverride)
                    // After a successful pre-encode, this wires the pending batch that was just
                    // queued.
                    wirePendingBacklogOnly || tryPreEncode -> s.wireNextPendingFullBatch()
                    else -> {
                        val lastRouteIndex = encodeChunks.lastIndex
                        // all() stops at the first chunk that fails, so later routes are not sent.
                        // Only the last route chunk is padded to a full frame.
                        encodeChunks.withIndex().all { (idx, chunk) ->
                            val finalFrame = padTailToFullFrame && idx == lastRouteIndex
                            s.sendPcmChunk(chunk.first, finalFrame, chunk.second, downlinkChannelOverride)
                        }
                    }
                }
            } catch (t: Throwable) {
                AppLog.i(TAG, "#$sendSeq ${policy.scene} sendPcmChunk exception: ${t.message}")
                false
            }
            // This cleanup runs after both success and a caught wire failure, so the cadence grid
            // flag and pipeline start never outlive the call. The early return after a failed
            // pre-encode cannot skip it, because pre-encode requires cadence to be off.
            if (workerCadenceOwnsWire) {
                s.setWorkerCadenceOwnsWireGrid(false)
                s.setWorkerOwnedPipelineStartMs(0L)
                s.clearCadenceFullCycleStart()
                /* wire 未推进 cadence 网格时，由 worker 补记本次 tick */
                if (sendOk && !s.consumeWireCadenceGridAdvanced()) {
                    s.completeDownlinkCadenceTick(cadenceTickMs, cadenceWireWindowStartMs)
                }
            }
            /*
             * 发送成功且不是仅 pending wire 时回调 onSendSuccess。
             */
            if (sendOk && !wirePendingBacklogOnly) {
                onSendSuccess()
            }
            // Normal mid-stream chunks follow the regular log sampling. Failures, backlog,
            // keepalive and the padded final chunk are always logged.
            val logCompleteAsDebug =
                sendOk &&
                    !wirePendingBacklogOnly &&
                    !silenceKeepaliveWire &&
                    !padTailToFullFrame
            if (HeadsetTtsDownlinkLogPolicy.shouldLogPacket(sendSeq, force = !logCompleteAsDebug)) {
                AppLog.d(
                    TAG,
                    when {
                        silenceKeepaliveWire ->
                            "#$sendSeq ${policy.scene} silenceKeepaliveWire end ok=$sendOk periodMs=$cadenceTickMs"
                        wirePendingBacklogOnly ->
                            "#$sendSeq ${policy.scene} wirePendingBacklog end ok=$sendOk"
                        else ->
                            "#$sendSeq ${policy.scene} sendPcmChunk end ok=$sendOk encodeBytes=${pcmForEncode.size}"
                    },
                )
            }
            if (!sendOk) {
                onDownlinkSendFailed()
                return false
            }
            // A backlog-only wire skips pacing and the first-chunk delay.
            if (wirePendingBacklogOnly) {
                return true
            }
            // The padded final chunk is not paced. Other chunks are paced from sendStartElapsed.
            val paceWaitMs = if (padTailToFullFrame) {
                0L
            } else {
                HeadsetTtsDownlinkPacer.awaitAfterChunk(policy, pcmForEncode.size, sendStartElapsed)
            }
            val firstChunkDelay = policy.firstChunkExtraDelayMs
            // This runs inside withLock, so other senders stay blocked on sessionGate for the
            // whole extra delay.
            if (isFirstSessionInSeq && firstChunkDelay > 0L) {
                delay(firstChunkDelay)
            }
            if (paceWaitMs > 0L) {
                AppLog.i(
                    TAG,
                    "#$sendSeq ${policy.scene} paceSleepMs=$paceWaitMs encodeBytes=${pcmForEncode.size}",
                )
            }
            true
        }
    }
}
