/*
 * Runs recording sessions against an audio device. A start builds a start-record request from
 * fixed per-scene options and waits for its acknowledgement; over SPP it can instead accept the
 * first uplink audio frame as success. A stop sends the stop-record request and waits for the
 * reply on the handler. Uplink frames come in through onRecordData, are queued on an unbounded
 * channel and passed one by one to the listener by a single worker coroutine, while an atomic
 * counter tracks the backlog. An audio handler must be set before starting or stopping, and the
 * start, stop and frame paths share state through the handler's recordStreamActive flag and this
 * object's fields. After release the scope is cancelled, so later launch-based start or stop calls
 * never invoke their callbacks.
 */
package wuqi.tool.android.sdk

import android.os.SystemClock
import android.util.Log
import app.instance.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger
import wuqi.tool.android.all.protocol.Request
import wuqi.tool.android.all.protocol.Response
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.all.protocol.audio.IRecordData
import wuqi.tool.android.all.protocol.audio.SPPAudioPlayHandler
import wuqi.tool.android.all.protocol.audio.message.transdown.AudioDataTransRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.CodecFormat
import wuqi.tool.android.all.protocol.audio.message.transdown.PlayControlRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.StopControlRequest
import wuqi.tool.android.all.protocol.audio.message.transup.RecordDataTransResponse
import wuqi.tool.android.all.protocol.audio.message.transup.StartRecordRequest
import wuqi.tool.android.all.protocol.audio.message.transup.StartRecordResponse
import utils.toHexString
import wuqi.tool.android.all.protocol.audio.message.transup.StopRecordRequest
import wuqi.tool.android.all.protocol.audio.message.transup.StopRecordResponse

/**
 * 录音业务编排层。
 *
 * 设计目标：
 * - 对外暴露“录音发起/停止/接收录音数据”的简单接口
 * - 内部通过 [AudioPlayHandler] 完成请求响应的事务编排
 * - 作为 [IRecordData] 接收设备推送的录音数据并回调外部
 */
class RecordApi : IRecordData {
    companion object {
        private const val REC_CMD_TRACE_TAG = "AvRecCmdTrace"
        // AV 指令日志 tag。
        private const val AV_CMD_LOG_TAG = "AV_CMD"
        /**
         * Reply timeout that StopRecord uses when the handler is not an SPPAudioPlayHandler; SPP
         * handlers wait 5000 ms instead.
         */
        private const val DEFAULT_DO_REQUEST_TIMEOUT_MS = 1000L
        private const val START_RECORD_TIMEOUT_MS = 18000L
        private const val START_RECORD_FIRST_INDICATION_FALLBACK_MS = 5000L

        /**
         * SPP 下 StartRecord 是否与首帧 Indication 竞速。
         * - `true`：首帧 Indication 与 [StartRecordRequest] 的 Response 并行等待，先到者成功。
         * - `false`：只等 Response。
         */
        @Volatile
        @JvmField
        var enableSppStartRecordFirstIndicationFallback: Boolean = true

        /** audioHandler 为空 */
        const val DO_REQUEST_HANDLER_NULL = -100

        /** SPP 链路未连接，指令未下发 */
        const val DO_REQUEST_TRANSPORT_NOT_READY = -3

        /** 写出请求数据失败 */
        const val DO_REQUEST_WRITE_FAILED = -4

        /** 录音回调顺序 worker：入队积压告警阈值（条） */
        private const val RECORD_INBOUND_PENDING_WARN_THRESHOLD = 200

        /**
         * Picks a fixed option set per scene; fields not set here keep the AudioRecordOptions
         * defaults (16-bit, 20 ms frames, opus frame size 1, OPUS codec). For example LIVE yields
         * 32000 Hz, mono, mic mode 0, while DUAL_CONVERSATION yields 48000 Hz, stereo, mic mode 1.
         */
        fun audioOptionsForScene(
            scene: RecordScene,
            transport: WuQiDeviceSession.Transport
        ): AudioRecordOptions {
            return when (scene) {
                RecordScene.CALL -> AudioRecordOptions(
                    transMode = scene.transMode,
                    sampleRate = 16000u,
                    micMode = 0u,
                    channels = 2u
                )
                RecordScene.AUDIO_VIDEO -> AudioRecordOptions(
                    transMode = scene.transMode,
                    sampleRate = 16000u,
                    micMode = 1u,
                    channels = 2u
                )
                RecordScene.DUAL_CONVERSATION -> AudioRecordOptions(
                    transMode = scene.transMode,
                    sampleRate = 48000u,
                    micMode = 1u,
                    channels = 2u
                )
                RecordScene.LIVE -> AudioRecordOptions(
                    transMode = scene.transMode,
                    sampleRate = 32000u,
                    micMode = 0u,
                    channels = 1u
                )
            }
        }
    }

    /** StartRecord 成功后的实际录音参数 */
    data class EffectiveAudioConfig(
        val sampleRate: Int,
        val channels: Int
    )

    /**
     * SupervisorJob keeps one failing child, such as a caller's onResult throwing, from cancelling
     * the others, including the inbound worker. Every launch in this class runs on
     * Dispatchers.Default.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Held for the whole of a stop, from send to reply, so concurrent stop calls run one after
     * another and never share the handler's pending-request state.
     */
    private val stopRecordMutex = kotlinx.coroutines.sync.Mutex()
    /** 上行录音回调严格串行：单 [Channel] + 唯一 worker 保证处理顺序。 */
    /** 容量不限，[onRecordData] 入队不会因缓冲满而失败。 */
    private val recordInbound = Channel<RecordDataTransResponse>(capacity = Channel.UNLIMITED)
    /** 与 [recordInbound] 积压一致：供 [awaitInboundDrain] 等待排空。 */
    private val recordInboundPending = AtomicInteger(0)
    /**
     * This is the only consumer of [recordInbound], so the listener sees frames in arrival order.
     * The listener is read again for every frame, so a replaced listener takes effect on the next
     * frame. Exceptions other than cancellation are logged and the loop continues. The counter is lowered in finally, so a
     * failing frame still counts as drained.
     */
    private val recordInboundWorker = scope.launch {
        /**
         * Suspends while the channel is empty and ends once the channel is closed and emptied, or
         * when release cancels the worker.
         */
        for (r in recordInbound) {
            try {
                onRecordDataListener?.invoke(r)
                // Suspension point between frames, so a long burst does not hold the worker thread
                // and cancellation is noticed between frames.
                yield()
            } catch (e: Throwable) {
                // Cancellation is rethrown so release can stop the loop; every other error from
                // the listener only drops that one frame.
                if (e is CancellationException) throw e
                AppLog.warn("RecordApi", "process RecordDataTrans failed: ${e.message}")
            } finally {
                // Runs on success and failure alike, keeping the counter equal to frames sent
                // minus frames handled.
                recordInboundPending.decrementAndGet()
            }
        }
    }

    /** 录音数据回调。 */
    private var onRecordDataListener: ((RecordDataTransResponse) -> Unit)? = null

    /** 统一音频处理入口（外部可替换以适配不同音频协议实现）。 */
    private var audioHandler: AudioPlayHandler? = null

    /** 上一轮 StartRecord 成功后写入。 */
    private var effectiveAudioConfig: EffectiveAudioConfig? = null

    /** 最近一次 StartRecord 请求参数（用于停录日志场景识别） */
    private var requestedAudioOptions: AudioRecordOptions? = null

    /**
     * 上一轮 StartRecord 之后是否已收到 StopRecord ack 成功。
     * 重复 StopRecord 时：已成功停录且 [AudioPlayHandler.recordStreamActive]=false 则跳过下发。
     */
    @Volatile
    private var stopRecordAckOkSinceLastStart: Boolean = false

    /**
     * Set first in release; onRecordData checks it so frames that come in after release are
     * ignored and never reach the closed channel.
     */
    @Volatile
    private var released = false

    /** SPP StartRecord 等待首帧时，由 [onRecordData] 在首条录音帧到达时完成 */
    @Volatile
    private var sppStartRecordFirstIndicationSignal: CompletableDeferred<Unit>? = null

    /** 上行载荷调试转储状态。 */
    private var debugPayloadDumpStream: FileOutputStream? = null
    private var debugPayloadLogSeq: Long = 0L

    /**
     * The worker reads this field for each frame, so setting it or passing null takes effect from
     * the next dequeued frame.
     */
    fun setOnRecordDataListener(listener: ((RecordDataTransResponse) -> Unit)?) {
        onRecordDataListener = listener
    }

    /**
     * The stop-ack flag is cleared so a stop that succeeded on the old handler cannot make the
     * next stop on the new one skip sending. The old handler is detached and marked inactive
     * before the swap, then the new one starts inactive with this object as its record delegate.
     * Passing null only detaches; passing the current handler again just resets its stream flag.
     */
    fun setAudioHandler(handler: AudioPlayHandler?) {
        stopRecordAckOkSinceLastStart = false
        audioHandler?.recordDelegate = null
        audioHandler?.recordStreamActive = false
        audioHandler = handler
        handler?.recordStreamActive = false
        handler?.recordDelegate = this
    }

    fun getAudioHandler(): AudioPlayHandler? = audioHandler

    /** 等待上行录音回调队列排空，最长 [maxWaitMs]。 */
    suspend fun awaitInboundDrain(maxWaitMs: Long = 1500L) {
        // Polls the backlog every 10 ms until it reaches zero or the deadline passes, and returns
        // silently either way. With the default 1500 ms that is about 150 checks. A negative wait
        // is treated as 0, which gives at most one check.
        val deadline = System.currentTimeMillis() + maxWaitMs.coerceAtLeast(0L)
        while (System.currentTimeMillis() <= deadline) {
            if (recordInboundPending.get() <= 0) return
            delay(10)
        }
    }

    /** 清空 audioHandler 的接收缓冲并重置线上序号；不清空 requestList 与录音回调。 */
    fun clearAudioHandlerRxBuffer() {
        val handler = audioHandler ?: return
        // Locks on the handler object, the same monitor release and the stop path use around
        // requestList, so the clear and the sequence reset happen as one step for them.
        synchronized(handler) {
            handler.clear()
            handler.resetWireSeqCounter()
        }
    }

    fun getLastNegotiatedAudio(): EffectiveAudioConfig? = effectiveAudioConfig

    fun getOnRecordDataListener(): ((RecordDataTransResponse) -> Unit)? = onRecordDataListener

    /**
     * Called through the handler's recordDelegate for each uplink frame. It signals a pending SPP
     * start race, then queues the frame for the worker.
     */
    override fun onRecordData(record: RecordDataTransResponse) {
        if (released) return
        // Read once into a local through let, so release or a finished start clearing the field at
        // the same time cannot cause a null dereference. Completing an already completed or
        // cancelled signal is skipped.
        sppStartRecordFirstIndicationSignal?.let {
            if (!it.isCompleted) it.complete(Unit)
        }
        // On an UNLIMITED channel trySend fails only after the channel is closed by release.
        val r = recordInbound.trySend(record)
        if (r.isFailure) {
            AppLog.warn("RecordApi", "recordInbound drop (should not happen with UNLIMITED)")
        } else {
            // The increment comes after the send, so the worker may decrement first and the count
            // can briefly be -1; awaitInboundDrain counts any value of zero or below as drained.
            val pending = recordInboundPending.incrementAndGet()
            // SppWireLogPolicy decides, from the current backlog and the threshold of 200, whether
            // this frame logs a backlog warning.
            if (SppWireLogPolicy.shouldLogRecordInboundPending(pending, RECORD_INBOUND_PENDING_WARN_THRESHOLD)) {
                AppLog.warn(
                    "RecordApi",
                    "recordInbound pending=$pending payloadBytes=${record.data.size} codec=${record.codecType}"
                )
            }
        }
    }

    /**
     * Order matters: released is set first so new frames are dropped, then the channel is closed
     * and the worker cancelled, which may discard frames still queued. The handler is cleared
     * before setAudioHandler(null) detaches it, and cancelling the scope last aborts any start or
     * stop still running here.
     */
    fun release() {
        released = true
        sppStartRecordFirstIndicationSignal = null
        runCatching { recordInbound.close() }
        runCatching { recordInboundWorker.cancel() }
        debugPayloadLogSeq = 0L
        // Under the handler lock, drops buffered bytes, all pending requests and the wire sequence
        // counter, so waiters on those requests get no reply from this handler.
        audioHandler?.let { handler ->
            synchronized(handler) {
                handler.clear()
                handler.requestList.clear()
                handler.resetWireSeqCounter()
            }
            handler.recordStreamActive = false
        }
        setAudioHandler(null)
        onRecordDataListener = null
        scope.cancel()
    }

    /**
     * Boolean form of startAudioRecordWithResult; only the started flag reaches the caller.
     */
    fun startAudioRecord(
        options: AudioRecordOptions,
        transport: WuQiDeviceSession.Transport? = null,
        onResult: (Boolean) -> Unit = {}
    ) {
        startAudioRecordWithResult(options, transport) { onResult(it.started) }
    }

    /**
     * Fire-and-forget. onResult runs later on a Default-dispatcher thread, not on the caller's
     * thread.
     */
    fun startAudioRecordWithResult(
        options: AudioRecordOptions,
        transport: WuQiDeviceSession.Transport? = null,
        onResult: (StartRecordResult) -> Unit = {}
    ) {
        scope.launch {
            onResult(startAudioRecordWork(options, transport))
        }
    }

    /**
     * Suspending form; the caller receives the full StartRecordResult including the code and
     * message.
     */
    suspend fun startAudioRecordSuspend(
        options: AudioRecordOptions,
        transport: WuQiDeviceSession.Transport? = null
    ): StartRecordResult = withContext(Dispatchers.Default) {
        startAudioRecordWork(options, transport)
    }

    /**
     * coroutineScope ties the request and first-frame coroutines to this call. When the first
     * frame wins, the request coroutine is not cancelled, so this function still returns only
     * after doRequest has finished.
     */
    private suspend fun startAudioRecordWork(
        options: AudioRecordOptions,
        transport: WuQiDeviceSession.Transport?
    ): StartRecordResult = coroutineScope {
        // A missing handler gives code -100, the same value as DO_REQUEST_HANDLER_NULL, and
        // nothing is sent.
        val handler = getAudioHandler()
            ?: return@coroutineScope StartRecordResult(false, -100, "audioHandler null")
        // The link check runs only when the caller passes SPP; a null transport skips it and also
        // turns off the first-frame race.
        if (transport == WuQiDeviceSession.Transport.SPP && !handler.isSppLinkConnectedForZhuoyiCommand()) {
            AppLog.warn(AV_CMD_LOG_TAG, "指令 AcmeStartRecord 未下发：SPP 蓝牙未连接")
            Log.w(REC_CMD_TRACE_TAG, "[rec] StartRecord 未下发：SPP 蓝牙未连接")
            return@coroutineScope StartRecordResult(false, DO_REQUEST_TRANSPORT_NOT_READY, "spp bluetooth not connected")
        }
        // Clearing the ack flag here means the next stop after this start is always sent, even if
        // the last stop succeeded.
        stopRecordAckOkSinceLastStart = false
        // Kept so the stop path can name the scene in its logs, even when this start fails.
        requestedAudioOptions = options
        // Scene text exists only for CALL and AUDIO_VIDEO, so the AV_CMD start logs appear only
        // for those two modes.
        val recordSceneText = when (options.transMode) {
            RecordScene.CALL.transMode -> "通话翻译/通话录音"
            RecordScene.AUDIO_VIDEO.transMode -> "音视频翻译"
            else -> null
        }
        val shouldLogArrayAvCmd =
            options.transMode == RecordScene.AUDIO_VIDEO.transMode ||
                options.transMode == RecordScene.CALL.transMode
        if (recordSceneText != null) {
            AppLog.info(
                AV_CMD_LOG_TAG,
                "指令 AcmeStartRecord[$recordSceneText] 下发 transMode=${options.transMode} sampleRate=${options.sampleRate} " +
                    "micMode=${options.micMode} channels=${options.channels} bitWidth=${options.bitWidth} " +
                    "frameDuration=${options.frameDuration} opusFrameSize=${options.opusFrameSize} " +
                    "codecFormat=${options.codecFormat}"
            )
        }
        // Copies every option field one to one into the wire request; bitWidth goes into the
        // request field named bitWith.
        val req = StartRecordRequest().apply {
            transMode = options.transMode
            sampleRate = options.sampleRate
            micMode = options.micMode
            channels = options.channels
            bitWith = options.bitWidth
            frameDuration = options.frameDuration
            opusFrameSize = options.opusFrameSize
            codecFormat = options.codecFormat
        }
        /**
         * 开关 [enableSppStartRecordFirstIndicationFallback] 打开且为 SPP 时：StartRecord Response 与首帧 Indication 竞速，先到者赢。
         * 关闭时：仅等 Response。
         */
        val firstFallback =
            enableSppStartRecordFirstIndicationFallback && transport == WuQiDeviceSession.Transport.SPP
        // The signal is published in the field before the request is sent, so a frame that arrives
        // during the write still completes it. When not racing, the field is cleared so a signal
        // left over from an earlier start cannot be completed.
        val gateSignal: CompletableDeferred<Unit>? = if (firstFallback) {
            CompletableDeferred<Unit>().also { sppStartRecordFirstIndicationSignal = it }
        } else {
            sppStartRecordFirstIndicationSignal = null
            null
        }
        // Elapsed-realtime mark used for the race and success cost logs.
        val tStartMark = SystemClock.elapsedRealtime()
        // Runs the request in its own child so its response and the first frame can be awaited
        // side by side.
        val doReqDeferred = async { handler.doRequest<StartRecordRequest, StartRecordResponse>(req) }
        // Wraps the signal in async so select can use onAwait on it; null when not racing.
        val firstFrameDeferred = gateSignal?.let { signal -> async { signal.await() } }
        var raceResponse: Response<*>? = null
        // Without the race the response is awaited directly. With it, select takes whichever
        // finishes first; if both are ready at once, select takes the first clause, so the
        // response wins.
        val viaFirst: Boolean = if (firstFrameDeferred == null) {
            raceResponse = doReqDeferred.await()
            false
        } else {
            select<Boolean> {
                doReqDeferred.onAwait {
                    raceResponse = it
                    false
                }
                firstFrameDeferred.onAwait { true }
            }
        }
        // The response won exactly when viaFirst is false; only then are the frame waiter and the
        // signal cancelled.
        cancelStartRecordRaceLoser(!viaFirst, firstFrameDeferred, gateSignal)
        val tDoneMs = SystemClock.elapsedRealtime() - tStartMark
        AppLog.info(
            "RecordApi",
            "startAudioRecordWork race resolved viaFirstFrame=$viaFirst firstFrameFallback=$firstFallback " +
                "costMs=$tDoneMs thread=${Thread.currentThread().name}"
        )
        // Frame path: no response is parsed, so the effective config is taken from the request,
        // with 0 raised to 1. For example LIVE reports 32000 Hz and 1 channel.
        if (viaFirst) {
            val tSuccessMs = SystemClock.elapsedRealtime() - tStartMark
            handler.recordStreamActive = true
            val effective = EffectiveAudioConfig(
                sampleRate = options.sampleRate.toInt().coerceAtLeast(1),
                channels = options.channels.toInt().coerceAtLeast(1)
            )
            effectiveAudioConfig = effective
            AppLog.warn(
                "RecordApi",
                "SPP StartRecord 首帧 Indication 先于 Response 到达，按成功处理 costMs=$tSuccessMs " +
                    "effective={sampleRate=${effective.sampleRate},channels=${effective.channels}}"
            )
            if (shouldLogArrayAvCmd && recordSceneText != null) {
                AppLog.info(
                    AV_CMD_LOG_TAG,
                    "指令 AcmeStartRecord[$recordSceneText] 首帧兜底成功 请求={sampleRate=${options.sampleRate},channels=${options.channels}} costMs=$tSuccessMs"
                )
            }
            // Cleared so later frames during this stream no longer touch a start signal.
            sppStartRecordFirstIndicationSignal = null
            AppLog.info("RecordApi", "startAudioRecordWork return started=true path=firstFrameIndication costMs=$tDoneMs")
            return@coroutineScope StartRecordResult(true)
        }
        // raceResponse is always set when the response path won; the await is a fallback that
        // returns the same completed value.
        val resp = raceResponse ?: doReqDeferred.await()
        val rsp = resp.response as StartRecordResponse?
        if (resp.success && rsp != null) {
            // Success needs both the success flag and a parsed body, and the device's values win
            // over the request. For example a request for 48000 Hz answered with 16000 Hz stores
            // 16000 Hz.
            handler.recordStreamActive = true
            val effective = EffectiveAudioConfig(
                sampleRate = rsp.sampleRate.toInt().coerceAtLeast(1),
                channels = rsp.channels.toInt().coerceAtLeast(1)
            )
            effectiveAudioConfig = effective
            AppLog.info(
                "RecordApi",
                "record option negotiated request={sampleRate=${options.sampleRate},channels=${options.channels}," +
                    "transMode=${options.transMode}} effective={sampleRate=${effective.sampleRate},channels=${effective.channels}}"
            )
            if (shouldLogArrayAvCmd && recordSceneText != null) {
                AppLog.info(
                    AV_CMD_LOG_TAG,
                    "指令 AcmeStartRecord[$recordSceneText] 成功 协商 sampleRate=${rsp.sampleRate} channels=${rsp.channels}"
                )
            }
            sppStartRecordFirstIndicationSignal = null
            AppLog.info(
                "RecordApi",
                "startAudioRecordWork return started=true path=responseAck sampleRate=${effective.sampleRate} " +
                    "channels=${effective.channels} costMs=$tDoneMs"
            )
            return@coroutineScope StartRecordResult(true)
        } else {
            // On failure the stream is marked inactive and the old negotiated config is dropped,
            // so getLastNegotiatedAudio returns null until the next successful start.
            handler.recordStreamActive = false
            effectiveAudioConfig = null
            sppStartRecordFirstIndicationSignal = null
            if (shouldLogArrayAvCmd && recordSceneText != null) {
                AppLog.warn(
                    AV_CMD_LOG_TAG,
                    "指令 AcmeStartRecord[$recordSceneText] 失败 success=${resp.success} rspNull=${rsp == null} " +
                        "doRequestCode=${resp.code} msg=${resp.message}"
                )
            }
            AppLog.warn(
                "RecordApi",
                "startAudioRecordWork return started=false doRequestCode=${resp.code} msg=${resp.message}"
            )
            return@coroutineScope StartRecordResult(false, resp.code, resp.message)
        }
    }

    /** Response 先到时取消首帧等待协程与首帧 signal。 */
    private fun cancelStartRecordRaceLoser(
        responseWon: Boolean,
        firstFrame: Deferred<*>?,
        firstSignal: CompletableDeferred<Unit>?
    ) {
        // Nothing is done when the frame won. Cancelling the CompletableDeferred also makes
        // onRecordData skip it, because a cancelled deferred counts as completed.
        if (!responseWon) return
        firstFrame?.cancel()
        firstSignal?.cancel()
        sppStartRecordFirstIndicationSignal = null
    }

    /**
     * Each scene wrapper goes through startRecordingWithResult to startRecordingSuspend, which
     * builds options with audioOptionsForScene; only CALL and AUDIO_VIDEO also have
     * StartRecordResult variants.
     */
    fun startCallRecording(
        transport: WuQiDeviceSession.Transport,
        onResult: (Boolean) -> Unit = {}
    ) {
        startRecording(RecordScene.CALL, transport, onResult)
    }

    fun startCallRecordingWithResult(
        transport: WuQiDeviceSession.Transport,
        onResult: (StartRecordResult) -> Unit = {}
    ) {
        startRecordingWithResult(RecordScene.CALL, transport, onResult)
    }

    fun startAudioVideoRecording(
        transport: WuQiDeviceSession.Transport,
        onResult: (Boolean) -> Unit = {}
    ) {
        startRecording(RecordScene.AUDIO_VIDEO, transport, onResult)
    }

    fun startAudioVideoRecordingWithResult(
        transport: WuQiDeviceSession.Transport,
        onResult: (StartRecordResult) -> Unit = {}
    ) {
        startRecordingWithResult(RecordScene.AUDIO_VIDEO, transport, onResult)
    }

    fun startDualConversationRecording(
        transport: WuQiDeviceSession.Transport,
        onResult: (Boolean) -> Unit = {}
    ) {
        startRecording(RecordScene.DUAL_CONVERSATION, transport, onResult)
    }

    fun startLiveRecording(
        transport: WuQiDeviceSession.Transport,
        onResult: (Boolean) -> Unit = {}
    ) {
        startRecording(RecordScene.LIVE, transport, onResult)
    }

    fun startRecording(
        scene: RecordScene,
        transport: WuQiDeviceSession.Transport,
        onResult: (Boolean) -> Unit = {}
    ) {
        startRecordingWithResult(scene, transport) { onResult(it.started) }
    }

    /**
     * Launches on this class's scope; onResult runs on a Default-dispatcher thread once the start
     * has finished.
     */
    fun startRecordingWithResult(
        scene: RecordScene,
        transport: WuQiDeviceSession.Transport,
        onResult: (StartRecordResult) -> Unit = {}
    ) {
        scope.launch {
            onResult(startRecordingSuspend(scene, transport))
        }
    }

    /**
     * Cost logged here covers option building, the switch to Dispatchers.Default and the whole
     * start race.
     */
    suspend fun startRecordingSuspend(
        scene: RecordScene,
        transport: WuQiDeviceSession.Transport
    ): StartRecordResult {
        val tMark = SystemClock.elapsedRealtime()
        val options = audioOptionsForScene(scene, transport)
        val r = startAudioRecordSuspend(options, transport)
        AppLog.info(
            "RecordApi",
            "startRecordingSuspend scene=$scene transport=$transport started=${r.started} doRequestCode=${r.doRequestCode} " +
                "costMs=${SystemClock.elapsedRealtime() - tMark} thread=${Thread.currentThread().name}"
        )
        return r
    }

    /**
     * 停止录音。
     */
    fun stopRecord(onResult: (Boolean) -> Unit = {}) {
        // onResult receives only the success flag; stopRecordWithDiagnostics also passes the code
        // and message.
        scope.launch {
            val r = stopRecordSuspend()
            onResult(r)
        }
    }

    suspend fun stopRecordSuspend(): Boolean =
        stopRecordWithDiagnosticsSuspend().success

    /** 与 [stopRecord] 相同，回调中额外带有 doRequest code 与 message。 */
    fun stopRecordWithDiagnostics(onResult: (StopRecordResult) -> Unit = {}) {
        scope.launch { onResult(stopRecordWithDiagnosticsSuspend()) }
    }

    /** [stopRecordMutex] 保证停录下发与应答等待整段串行。 */
    suspend fun stopRecordWithDiagnosticsSuspend(): StopRecordResult = withContext(Dispatchers.Default) {
        // A second caller waits here. Once the first stop has succeeded, the second sees the ack
        // flag with the stream inactive and returns without sending.
        stopRecordMutex.withLock {
            stopRecordWork()
        }
    }

    /**
     * Not a suspend function: the reply wait blocks the calling Default thread for up to 5000 ms
     * over SPP, while the stop mutex is held.
     */
    private fun stopRecordWork(): StopRecordResult {
        val handler = audioHandler
        if (handler == null) {
            Log.w(REC_CMD_TRACE_TAG, "[rec] 3.7 | StopRecord 未下发：audioHandler=null")
            AppLog.warn("RecordApi", "stopAudioRecord: audioHandler 为空，无法下发 StopRecord")
            return StopRecordResult(false, -100, "audioHandler=null")
        }
        // Repeat stops are answered locally. After one start and two stops, the first stop sends
        // and sets the flag, and the second returns success with code 0 and no I/O.
        if (stopRecordAckOkSinceLastStart && !handler.recordStreamActive) {
            Log.i(
                REC_CMD_TRACE_TAG,
                "[rec] 3.7 | StopRecord 跳过下发：本轮已成功停录且 recordStreamActive=false（宿主 repeat 调用）"
            )
            return StopRecordResult(true, 0, "redundant-stop-skip")
        }
        // SPP is decided by the handler's runtime type, not by a transport argument as in the
        // start path.
        val isSppHandler = handler is SPPAudioPlayHandler
        if (isSppHandler && !handler.isSppLinkConnectedForZhuoyiCommand()) {
            Log.w(REC_CMD_TRACE_TAG, "[rec] 3.7 | StopRecord 未下发：SPP 蓝牙未连接")
            AppLog.warn(AV_CMD_LOG_TAG, "指令 AcmeStopRecord 未下发：SPP 蓝牙未连接")
            return StopRecordResult(false, DO_REQUEST_TRANSPORT_NOT_READY, "spp bluetooth not connected")
        }
        // Based on the last start request; stays false if no start was ever made.
        val shouldLogArrayAvCmd =
            requestedAudioOptions?.transMode == RecordScene.AUDIO_VIDEO.transMode ||
                requestedAudioOptions?.transMode == RecordScene.CALL.transMode
        val handlerName = handler::class.simpleName ?: "AudioPlayHandler"
        // Scene label for the trace log only; it has no effect on what is sent.
        val bizScene = when (requestedAudioOptions?.transMode) {
            RecordScene.CALL.transMode -> "通话翻译/通话录音"
            RecordScene.AUDIO_VIDEO.transMode -> "音视频翻译"
            RecordScene.LIVE.transMode -> "现场"
            RecordScene.DUAL_CONVERSATION.transMode -> "双人对话"
            null -> "未知(无 requestedAudioOptions)"
            else -> "transMode=${requestedAudioOptions?.transMode}"
        }
        if (shouldLogArrayAvCmd) {
            val recordSceneText = when (requestedAudioOptions?.transMode) {
                RecordScene.CALL.transMode -> "通话翻译/通话录音"
                RecordScene.AUDIO_VIDEO.transMode -> "音视频翻译"
                else -> "录音"
            }
            AppLog.info(AV_CMD_LOG_TAG, "指令 AcmeStopRecord[$recordSceneText] 下发")
        }
        // SPP 下停录应答等待 5s，其余用默认超时。
        val timeoutMs = if (isSppHandler) 5000L else DEFAULT_DO_REQUEST_TIMEOUT_MS
        val request = StopRecordRequest()
        Log.i(
            REC_CMD_TRACE_TAG,
            "[rec] 3.7 | StopRecord 请求 biz=$bizScene handler=$handlerName spp=$isSppHandler needResponse=${request.needResponse} timeoutMs=$timeoutMs wireBytes=${request.data.size}"
        )
        AppLog.info(AV_CMD_LOG_TAG, "指令 AcmeStopRecord 详情 handler=$handlerName needResponse=${request.needResponse} timeoutMs=$timeoutMs wireLen=${request.data.size} hex=${request.data.toHexString()}")
        // Collects code and message from whichever branch runs below; its success value becomes
        // the result of the whole stop.
        val response = Response<Any?>()
        // A second link check, this time asked of the handler for this request type. It sets the
        // not-ready code instead of returning, so the common tail below still marks the stream
        // inactive.
        if (handler.isZhuoyiCmdRequiringSppLinkCheck(request) && !handler.isSppLinkConnectedForZhuoyiCommand()) {
            response.code = DO_REQUEST_TRANSPORT_NOT_READY
            response.message = "spp bluetooth not connected"
            AppLog.warn(
                "AudioPlayHandler",
                "${StopRecordRequest::class.simpleName} 跳过：spp bluetooth not connected"
            )
        } else if (handler.cancelFlag) {
            response.code = -2
            response.message = "canceled"
            handler.cancelFlag = false
        } else {
            // waitRequest is registered in requestList under seq before any byte is written, and
            // removed again after a failed write or once the wait ends.
            val waitRequest = Request()
            val seq = handler.allocateSeqAndPutPending(request, waitRequest)
            handler.maybeLogRecordServiceWireBytes(request)
            handler.maybeLogPlayServiceWireBytes(request)
            // 放音类请求的诊断分支按运行时类型判断
            val wireRequest: Any = request
            // Play-request timing is started only when the handler's play debug flag is on and the
            // request has one of the three play types.
            val playStartMark = if (handler.debugLogPlayServiceRequestWireBytes &&
                (wireRequest is AudioDataTransRequest || wireRequest is PlayControlRequest || wireRequest is StopControlRequest)
            ) {
                SystemClock.elapsedRealtime()
            } else {
                -1L
            }
            // Start point for the write-to-reply time in the reply log.
            val writeStartMark = SystemClock.elapsedRealtime()
            val isStopControl = wireRequest is StopControlRequest
            val stopControlStartMark = if (isStopControl) SystemClock.elapsedRealtime() else -1L
            // The wire tap is called before the write, and its errors are swallowed so they never
            // block the send.
            runCatching { handler.effectiveWireTap()?.onWireTransmit(request.data) }
            // Write errors are caught and turned into a result code. When writeDelegate is null,
            // nothing is written and no error is recorded, so the code goes on to wait.
            val writeError: Throwable? = try {
                handler.writeDelegate?.writeData(request.data)
                null
            } catch (throwable: Throwable) {
                throwable
            }
            // Remove the pending entry at once, because no reply can arrive for bytes that were
            // never sent; the code becomes -4.
            if (writeError != null) {
                synchronized(handler) {
                    handler.requestList.remove(seq)
                }
                response.code = DO_REQUEST_WRITE_FAILED
                response.message = "write failed: ${writeError.message}"
            } else {
                // A request that needs no response counts as done with code 0 and no wait.
                val ok = if (request.needResponse) waitRequest.wait(timeoutMs) else {
                    response.code = 0
                    true
                }
                // Timeout gives code -1; the diagnostics below only log and do not change the
                // result.
                if (!ok) {
                    response.code = -1
                    response.message = "request timeout"
                    // Snapshot taken under the handler lock so both sizes come from the same
                    // moment.
                    val pendingDiag = synchronized(handler) {
                        "pendingReq=${handler.requestList.size} remainedBytes=${handler.remainedBytes.size}"
                    }
                    // Type-specific timeout diagnostics, logged only when the handler's play debug
                    // flag is on.
                    if (handler.debugLogPlayServiceRequestWireBytes) {
                        if (wireRequest is AudioDataTransRequest) {
                            if (SppWireLogPolicy.shouldLogAudioDataTrans(wireRequest.sn.toInt(), true)) {
                                AppLog.warn(
                                    "GlobexVendorAudio",
                                    "PlayWireRsp_timeout AudioDataTrans seq=${request.seq} sn=${wireRequest.sn} " +
                                        "ch=${wireRequest.channel} fn=${wireRequest.frameNumber} timeoutMs=$timeoutMs " +
                                        "pendingDiag=$pendingDiag（下一包不会发送，直至本包失败返回或重试逻辑结束）"
                                )
                            }
                        } else if (isStopControl) {
                            AppLog.warn(
                                "GlobexVendorAudio",
                                "PlayWireRsp_timeout StopControl seq=${request.seq} srv=${request.serverType} " +
                                    "cmd=${request.commandId} needRsp=${request.needResponse} timeoutMs=$timeoutMs " +
                                    "pendingDiag=$pendingDiag"
                            )
                        } else if (wireRequest is PlayControlRequest) {
                            AppLog.warn(
                                "GlobexVendorAudio",
                                "PlayWireRsp_timeout PlayControl seq=${request.seq} transMode=${wireRequest.transMode} " +
                                    "ch=${wireRequest.channelNumber} needRsp=${request.needResponse} timeoutMs=$timeoutMs " +
                                    "pendingDiag=$pendingDiag"
                            )
                        }
                    }
                    AppLog.warn(
                        "SPPWrite",
                        "RecordWireRsp_timeout StopRecord seq=${request.seq} needRsp=${request.needResponse} " +
                            "timeoutMs=$timeoutMs pendingDiag=$pendingDiag"
                    )
                    if (isStopControl) {
                        AppLog.warn(
                            "SPPWrite",
                            "PlayWireRsp_timeout StopControl seq=${request.seq} needRsp=${request.needResponse} " +
                                "timeoutMs=$timeoutMs pendingDiag=$pendingDiag"
                        )
                    }
                }
                // The reply bytes are parsed into StopRecordResponse, and the device's state
                // becomes the result code, so a nonzero state makes the stop fail even though a
                // reply arrived.
                if (ok && request.needResponse) {
                    val rsp = StopRecordResponse()
                    val bytes = waitRequest.value as ByteArray
                    rsp.loadBytes(bytes)
                    response.response = rsp
                    response.code = rsp.state.toInt()
                    val writeToRspMs = (SystemClock.elapsedRealtime() - writeStartMark).coerceAtLeast(0L)
                    AppLog.info(
                        "SPPWrite",
                        "RecordWireRsp StopRecord seq=${request.seq} needRsp=${request.needResponse} " +
                            "rspState=${rsp.state.toInt()} doRequestCode=${response.code} ackReceived=true " +
                            "writeToRspElapsedMs=$writeToRspMs"
                    )
                    if (isStopControl) {
                        val stopControlMs = (SystemClock.elapsedRealtime() - stopControlStartMark).coerceAtLeast(0L)
                        AppLog.info(
                            "SPPWrite",
                            "PlayWireRsp StopControl seq=${request.seq} needRsp=${request.needResponse} " +
                                "rspState=${rsp.state.toInt()} doRequestCode=${response.code} success=${response.success} " +
                                "ackReceived=true writeToRspElapsedMs=$stopControlMs"
                        )
                    }
                    // Play-type reply diagnostics; playMs stays -1 when no play timing was
                    // started.
                    if (handler.debugLogPlayServiceRequestWireBytes) {
                        val playMs = if (playStartMark >= 0L) {
                            (SystemClock.elapsedRealtime() - playStartMark).coerceAtLeast(0L)
                        } else {
                            -1L
                        }
                        if (wireRequest is AudioDataTransRequest) {
                            if (SppWireLogPolicy.shouldLogAudioDataTrans(wireRequest.sn.toInt(), wireRequest.finished)) {
                                AppLog.info(
                                    "GlobexVendorAudio",
                                    "PlayWireRsp AudioDataTrans seq=${request.seq} sn=${wireRequest.sn} " +
                                        "ch=${wireRequest.channel} fn=${wireRequest.frameNumber} fin=${wireRequest.finished} " +
                                        "rspState=${rsp.state} writeToRspElapsedMs=$playMs（此后协程才会继续发下一 sn）"
                                )
                            }
                        } else if (isStopControl) {
                            AppLog.info(
                                "GlobexVendorAudio",
                                "PlayWireRsp StopControl seq=${request.seq} srv=${request.serverType} " +
                                    "cmd=${request.commandId} needRsp=${request.needResponse} " +
                                    "rspState=${rsp.state.toInt()} writeToRspElapsedMs=$playMs"
                            )
                        } else if (wireRequest is PlayControlRequest) {
                            AppLog.info(
                                "GlobexVendorAudio",
                                "PlayWireRsp PlayControl seq=${request.seq} transMode=${wireRequest.transMode} " +
                                    "ch=${wireRequest.channelNumber} needRsp=${request.needResponse} " +
                                    "rspState=${rsp.state.toInt()} writeToRspElapsedMs=$playMs"
                            )
                        }
                    }
                }
                // Removes the pending entry after a timeout, a reply or a no-response send, so
                // requestList never keeps this seq.
                synchronized(handler) {
                    handler.requestList.remove(seq)
                }
            }
        }
        val apiSuccess = response.success
        // The stream is marked inactive whatever the outcome. After a failed stop the ack flag
        // stays false, so the next stop call sends again.
        handler.recordStreamActive = false
        if (apiSuccess) {
            Log.i(REC_CMD_TRACE_TAG, "[rec] 3.8 | StopRecord 应答成功 code=${response.code} msg=${response.message}")
            // Only a successful reply arms the repeat-stop skip; the next start clears it again.
            stopRecordAckOkSinceLastStart = true
        } else {
            Log.w(REC_CMD_TRACE_TAG, "[rec] 3.8 | StopRecord 应答失败 success=false code=${response.code} msg=${response.message}")
        }
        // Completion log for CALL and AUDIO_VIDEO stops, reusing the scene chosen from the last
        // start request.
        if (shouldLogArrayAvCmd) {
            val recordSceneText = when (requestedAudioOptions?.transMode) {
                RecordScene.CALL.transMode -> "通话翻译/通话录音"
                RecordScene.AUDIO_VIDEO.transMode -> "音视频翻译"
                else -> "录音"
            }
            AppLog.info(AV_CMD_LOG_TAG, "指令 AcmeStopRecord[$recordSceneText] 完成 ackSuccess=$apiSuccess")
        }
        // Code and message are those of the branch that ran: 0 or the device state, -1, -2, -3 or
        // -4.
        return StopRecordResult(apiSuccess, response.code, response.message)
    }

    /**
     * 录音参数模型。
     * 这些字段与协议中的 StartRecordRequest 对齐，便于直接透传。
     */
    data class AudioRecordOptions(
        val transMode: UByte = 1u,
        val sampleRate: UInt = 16000u,
        val micMode: UByte = 0u,
        val channels: UByte = 1u,
        val bitWidth: UByte = 16u,
        val frameDuration: UByte = 20u,
        val opusFrameSize: UByte = 1u,
        val codecFormat: UByte = CodecFormat.OPUS.value
    )
}
