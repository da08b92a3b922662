/*
 * Takes voice-result states from callers, queues them without blocking, and hands them to the
 * supplied metadata and play callbacks on coroutines launched in the given scope. enqueue stamps
 * each item with the current generation, raises the shared pending counters and routes it to one
 * of three unlimited channels. Each channel has exactly one consumer coroutine, so order holds
 * within a channel but not across channels. clearPendingAudio bumps the generation and drains
 * every channel, so consumers skip any older item they already hold. The atomic counters are
 * shared between callers and consumers, and they feed throttled logs and a backlog-duration
 * estimate.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.WallSocketLogPolicy
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsPcmDebug
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import app.instance.AppLog

/**
 * 入站 [StarrySkyState.ThfyVoiceResult] / [StarrySkyState.YspfyVoiceResult] 异步消费。
 *
 * **提交序**：[enqueue] 同步递增 [submittedSeq]，不在协程内分配 seq。
 * **背压**：[capacity] 仅作水位日志阈值；队列不限长，不丢包。
 * **入队**：[enqueue] 使用非阻塞的 [Channel.trySend]。
 *
 * [thfyPacingDelay] 未被使用。
 */
class HeadsetTtsPcmDispatcher(
    scope: CoroutineScope,
    private val capacity: Int = DEFAULT_CAPACITY,
    private val onWsTtsPcm: (HeadsetTtsWsChunkMeta) -> Unit,
    private val playThfy: (ByteArray, String) -> Unit,
    private val playYspfy: (ByteArray) -> Unit,
    private val thfyPacingDelay: suspend (Long) -> Unit = {},
) {
    // The generation is captured at enqueue time and compared at dequeue time. thfyPcmBytes is 0
    // for non-THFY states, so only THFY items move the byte total.
    private data class QueuedState(
        val generation: Long,
        val state: StarrySkyState,
        /** [enqueue] 时计入的 THFY PCM 字节；出队时按此值减账。 */
        val thfyPcmBytes: Int,
    )

    /** 非 THFY 状态走此队列。 */
    private val genericEvents = Channel<QueuedState>(Channel.UNLIMITED)

    /** 非 UL 方向的 THFY：单消费者逐条播放。 */
    private val thfyDlEvents = Channel<QueuedState>(Channel.UNLIMITED)

    /** UL 方向的 THFY：单消费者逐条播放。 */
    private val thfyUlEvents = Channel<QueuedState>(Channel.UNLIMITED)

    /** 同步提交序，用于日志。 */
    private val submittedSeq = AtomicLong(0L)
    // Counts failed trySend calls. It never resets and only drives the log throttling in
    // logEnqueueFailed.
    private val enqueueFailedCount = AtomicLong(0L)

    /** 已入队、尚未出队的条数。 */
    private val pending = AtomicLong(0L)

    /** 尚未出队的 THFY PCM 总字节，用于估算积压时长。 */
    private val pendingThfyPcmBytes = AtomicLong(0L)

    /** 递增后，旧代条目出队时被忽略。 */
    private val thfyPlayGeneration = AtomicLong(0L)

    // Each queue gets its own long-lived consumer, so a slow play callback on one direction does
    // not hold up the other two queues.
    init {
        scope.launch { consume(genericEvents) }
        scope.launch { consume(thfyDlEvents) }
        scope.launch { consume(thfyUlEvents) }
    }

    private fun channelForState(state: StarrySkyState): Channel<QueuedState> =
        if (state is StarrySkyState.ThfyVoiceResult) {
            // Only an audioDirection of exactly "UL" goes to the UL queue. Any other value,
            // including an empty string, goes to the DL queue.
            if (state.audioDirection == "UL") thfyUlEvents else thfyDlEvents
        } else {
            genericEvents
        }

    // The loop ends only when the channel is closed, or the coroutine when the scope is cancelled.
    // Each received item is paid off from the counters before the generation check, so dropped
    // items still balance the counters.
    private suspend fun consume(channel: Channel<QueuedState>) {
        for (queued in channel) {
            pending.decrementAndGet()
            if (queued.thfyPcmBytes > 0) {
                pendingThfyPcmBytes.addAndGet(-queued.thfyPcmBytes.toLong())
            }
            // One generation covers all three queues, so a clear also discards stale generic
            // states, not just THFY ones.
            if (queued.generation != thfyPlayGeneration.get()) continue
            dispatch(queued.state)
        }
    }

    // Keeps log lines short by printing sizes and ids instead of PCM content.
    private fun describeForLog(state: StarrySkyState?): String = when (state) {
        is StarrySkyState.ThfyVoiceResult ->
            "thfy reqId=${state.meta?.reqId} dir=${state.audioDirection} pcmBytes=${state.result.size}"
        is StarrySkyState.YspfyVoiceResult ->
            "yspfy reqId=${state.meta?.reqId} pcmBytes=${state.result.size}"
        null -> "null"
        else -> state.javaClass.simpleName
    }

    // This runs on the consumer coroutine, so the callbacks run there in queue order. States other
    // than the two voice results are consumed silently.
    private suspend fun dispatch(state: StarrySkyState) {
        when (state) {
            is StarrySkyState.ThfyVoiceResult -> {
                logPcmTrace("dispatcher_dispatch", submittedSeq = null, state = state)
                // The metadata callback fires before playback and is skipped when meta is null.
                state.meta?.let(onWsTtsPcm)
                playThfy(state.result, state.audioDirection)
                logThfyDispatched(state)
            }
            is StarrySkyState.YspfyVoiceResult -> {
                logPcmTrace("dispatcher_dispatch", submittedSeq = null, state = state)
                state.meta?.let(onWsTtsPcm)
                playYspfy(state.result)
            }
            else -> Unit
        }
    }

    // Non-suspending drain that uses tryReceive until the channel is empty. It applies the same
    // counter bookkeeping as consume but dispatches nothing.
    private fun drainChannel(channel: Channel<QueuedState>): Int {
        var drained = 0
        while (true) {
            val queued = channel.tryReceive().getOrNull() ?: break
            pending.decrementAndGet()
            if (queued.thfyPcmBytes > 0) {
                pendingThfyPcmBytes.addAndGet(-queued.thfyPcmBytes.toLong())
            }
            drained++
        }
        return drained
    }

    private fun logEnqueueFailed(
        submittedSeq: Long,
        pendingCount: Long,
        state: StarrySkyState,
    ) {
        val failed = enqueueFailedCount.incrementAndGet()
        // Logs failures 1 through 5, then only every 16th one (16, 32, 48 and so on).
        if (failed > ENQUEUE_FAIL_LOG_FIRST_N && failed % ENQUEUE_FAIL_LOG_EVERY_N != 0L) return
        Log.e(
            TAG,
            "enqueue headset tts pcm failed: submittedSeq=$submittedSeq " +
                "failed=$failed pending=$pendingCount warnThreshold=$capacity " +
                "state=${describeForLog(state)}",
        )
    }

    // Called at enqueue with a seq and at dispatch with null. The policy decides whether a given
    // chunk is actually logged.
    private fun logPcmTrace(
        stage: String,
        submittedSeq: Long?,
        state: StarrySkyState,
    ) {
        val scene: String
        val meta: HeadsetTtsWsChunkMeta?
        val pcm: ByteArray
        val direction: String
        when (state) {
            is StarrySkyState.ThfyVoiceResult -> {
                scene = "thfy"
                meta = state.meta
                pcm = state.result
                direction = state.audioDirection
            }
            is StarrySkyState.YspfyVoiceResult -> {
                scene = "yspfy"
                meta = state.meta
                pcm = state.result
                direction = meta?.audioDirection.orEmpty()
            }
            else -> return
        }
        // A packetIndex of "0" or "1" counts as first. A missing or non-numeric index counts as
        // not first.
        val isFirstPacket = meta?.packetIndex
            ?.toLongOrNull()
            ?.let { it <= 1L }
            ?: false
        // Forces a per-chunk log for non-stream or unannotated chunks, for size mismatches, for
        // first packets, and while pending is above capacity.
        val logEveryChunk = meta == null ||
            meta.isStream == false ||
            meta.pcmBytes != pcm.size ||
            isFirstPacket ||
            pending.get() > capacity
        // At dispatch there is no submitted seq, so the wsSeq from meta is used instead, or 0 when
        // meta is absent.
        val logicalSeq = submittedSeq ?: (meta?.wsSeq ?: 0L)
        if (!WallSocketLogPolicy.shouldLogWsTtsPcmChunk(logicalSeq, logEveryChunk)) {
            return
        }
        // The PCM is summarised only when the metadata cannot be trusted for this buffer, meaning
        // no CRC or a byte count that differs.
        val fallback = if (meta?.pcmCrc32 == null || meta.pcmBytes != pcm.size) {
            HeadsetTtsPcmDebug.summarize(pcm)
        } else {
            null
        }
        val crc32 = meta?.pcmCrc32 ?: fallback?.crc32
        val headSamples = meta?.headSamples ?: fallback?.headSamples
        val tailSamples = meta?.tailSamples ?: fallback?.tailSamples
        AppLog.log(
            TRACE_TAG,
            "stage=$stage scene=$scene dir=$direction submittedSeq=${submittedSeq ?: "-"} " +
                "wsSeq=${meta?.wsSeq} reqId=${meta?.reqId} packetIndex=${meta?.packetIndex} " +
                "pcmBytes=${pcm.size} crc32=$crc32 headSamples=$headSamples tailSamples=$tailSamples " +
                "gapMsFromPrev=${meta?.gapMsFromPrev} pending=${pending.get()} " +
                "pendingThfyBytes=${pendingThfyPcmBytes.get()} " +
                "pendingThfyBacklogMs=${pendingThfyBacklogMs()}",
        )
    }

    private fun logThfyDispatched(state: StarrySkyState.ThfyVoiceResult) {
        val pendingCount = pending.get()
        // This logs when pending is above capacity, or when pending is positive and a multiple of
        // 32. With capacity 64, pending 32 and 70 log, while 10 and 0 do not.
        if (pendingCount <= capacity &&
            (pendingCount <= 0L || pendingCount % LOG_BACKLOG_EVERY_N_EVENTS != 0L)
        ) return
        Log.i(
            TAG,
            "headset tts pcm dispatch thfy reqId=${state.meta?.reqId} dir=${state.audioDirection} " +
                "pcmBytes=${state.result.size} pending=$pendingCount " +
                "pendingThfyBytes=${pendingThfyPcmBytes.get()} " +
                "pendingThfyBacklogMs=${pendingThfyBacklogMs()}",
        )
    }

    /** 按每 1ms 32 字节估算 THFY 积压时长。 */
    private fun pendingThfyBacklogMs(): Long =
        thfyMonoPcmDurationMs(pendingThfyPcmBytes.get().coerceAtMost(Int.MAX_VALUE.toLong()).toInt())

    // Byte accounting counts only THFY payloads, so pendingThfyBacklogMs ignores YSPFY audio.
    private fun thfyPcmBytesForQueue(state: StarrySkyState): Int =
        if (state is StarrySkyState.ThfyVoiceResult) state.result.size else 0

    /**
     * 丢弃队列中尚未播放的音频，返回排空的条数。
     * generation 递增后，消费者忽略旧代条目。
     */
    fun clearPendingAudio(reason: String): Int {
        // The generation is bumped before draining. An item a consumer has already received but
        // not yet checked is then skipped, while items enqueued after this point keep the new
        // generation and still play. A dispatch already running is not interrupted.
        val generation = thfyPlayGeneration.incrementAndGet()
        val drained = drainChannel(genericEvents) +
            drainChannel(thfyDlEvents) +
            drainChannel(thfyUlEvents)
        Log.i(
            TAG,
            "clear headset tts pcm pending reason=$reason generation=$generation " +
                "drained=$drained pending=${pending.get()} pendingThfyBytes=${pendingThfyPcmBytes.get()} " +
                "pendingThfyBacklogMs=${pendingThfyBacklogMs()}",
        )
        return drained
    }

    fun enqueue(state: StarrySkyState) {
        // The seq is assigned on the caller's thread, so it follows submission order rather than
        // consumption order.
        val seq = submittedSeq.incrementAndGet()
        val thfyBytes = thfyPcmBytesForQueue(state)
        // Counters are raised before trySend, so a consumer that receives the item at once cannot
        // drive them below zero.
        val pendingNow = pending.incrementAndGet()
        if (thfyBytes > 0) {
            pendingThfyPcmBytes.addAndGet(thfyBytes.toLong())
        }
        val queued = QueuedState(
            generation = thfyPlayGeneration.get(),
            state = state,
            thfyPcmBytes = thfyBytes,
        )
        val enqueueResult = channelForState(state).trySend(queued)
        // On failure the earlier increments are rolled back and nothing is traced.
        if (enqueueResult.isFailure) {
            pending.decrementAndGet()
            if (thfyBytes > 0) {
                pendingThfyPcmBytes.addAndGet(-thfyBytes.toLong())
            }
            logEnqueueFailed(seq, pendingNow, state)
            return
        }
        logPcmTrace(stage = "dispatcher_enqueue", submittedSeq = seq, state = state)
        // With LOG_EVERY_N_EVENTS of 128, this logs seq 128, 256 and so on.
        if (seq % LOG_EVERY_N_EVENTS == 0L) {
            Log.i(
                TAG,
                "headset tts pcm submitted seq=$seq pending=$pendingNow " +
                    "pendingThfyBytes=${pendingThfyPcmBytes.get()} " +
                    "pendingThfyBacklogMs=${pendingThfyBacklogMs()} " +
                    "warnThreshold=${capacity} enqueueFailed=${enqueueFailedCount.get()}",
            )
        }
        // The backlog warning needs both a pending count above capacity and a seq that is a
        // multiple of 32.
        if (pendingNow > capacity && seq % LOG_BACKLOG_EVERY_N_EVENTS == 0L) {
            Log.w(
                TAG,
                "headset tts pcm backlog seq=$seq pending=$pendingNow " +
                    "pendingThfyBytes=${pendingThfyPcmBytes.get()} " +
                    "pendingThfyBacklogMs=${pendingThfyBacklogMs()} " +
                    "warnThreshold=${capacity} noDrop=true state=${describeForLog(state)}",
            )
        }
    }

    private companion object {
        private const val TAG = "HeadsetTtsPcmDispatcher"
        private const val TRACE_TAG = "HeadsetTtsPcmTrace"

        /** 水位告警阈值（条）；不丢包，仅积压高时打日志。 */
        private const val DEFAULT_CAPACITY = 64
        private const val LOG_EVERY_N_EVENTS = 128L
        private const val LOG_BACKLOG_EVERY_N_EVENTS = 32L
        private const val ENQUEUE_FAIL_LOG_FIRST_N = 5L
        private const val ENQUEUE_FAIL_LOG_EVERY_N = 16L

        /** 32 字节 ≈ 1ms。 */
        private const val THFY_MONO_PCM_BYTES_PER_MS = 32

        /**
         * Rounds up. For example, 100 bytes gives (100 + 31) / 32 = 4 ms, 64 bytes gives 2 ms, and
         * 0 or fewer bytes gives 0.
         */
        fun thfyMonoPcmDurationMs(pcmBytes: Int): Long =
            if (pcmBytes <= 0) 0L
            else ((pcmBytes + THFY_MONO_PCM_BYTES_PER_MS - 1) / THFY_MONO_PCM_BYTES_PER_MS).toLong()
    }
}
