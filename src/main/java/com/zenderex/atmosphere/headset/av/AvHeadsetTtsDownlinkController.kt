/*
 * Coordinates headset TTS downlink playback across two lanes, THFY and YSPFY, which share one
 * dependency object built from the runtime snapshot supplier. Gate events, WebSocket PCM chunks,
 * session pre-warm, close and play requests arrive here and go to one or both lanes. A stream-end
 * coordinator holds flush callbacks into both lanes and decides whether each lane's segment-idle
 * handling is deferred. THFY play calls are serialized through a mutex, while YSPFY play calls go
 * straight to the lane.
 */
package com.zenderex.atmosphere.headset.av

import com.galtavo.entity.ann.AudioDirection
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.zenderex.atmosphere.headset.av.stream.HeadsetTtsStreamEndCoordinator
import com.zenderex.atmosphere.headset.av.thfy.ThfyHeadsetTtsDownlinkLane
import com.zenderex.atmosphere.headset.av.yspfy.YspfyHeadsetTtsDownlinkLane
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.instance.AppLog
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.PlayControlPreWarmResult
import wuqi.tool.android.sdk.RecordScene

/**
 * 耳机 TTS 下行：门禁唤醒、流尾 flush、播放入队与两路（[ThfyHeadsetTtsDownlinkLane] / [YspfyHeadsetTtsDownlinkLane]）生命周期。
 */
class AvHeadsetTtsDownlinkController(
    private val runtime: () -> AvHeadsetTtsRuntimeSnapshot,
) {
    /**
     * Built before either lane, because both lanes take this same instance, so gate state and idle
     * hooks set on it are seen by both.
     */
    private val sharedDeps = HeadsetTtsDownlinkSharedDeps(runtime)

    private val yspfy = YspfyHeadsetTtsDownlinkLane(sharedDeps)
    private val thfy = ThfyHeadsetTtsDownlinkLane(sharedDeps)

    /** 串行化 [ThfyHeadsetTtsDownlinkLane.playTtsPcmToHeadset] 的并发入队。 */
    private val thfyPlayEnqueueMutex = Mutex()

    /**
     * The THFY callback forwards the coordinator's reason, while the YSPFY flush takes no
     * arguments.
     */
    private val streamEndCoordinator =
        HeadsetTtsStreamEndCoordinator(
            { yspfy.flushStreamTailToHeadset() },
            { audioDirection, reason -> thfy.flushStreamTailToHeadset(audioDirection, reason) },
        )

    /**
     * Installs the segment-idle hooks after the coordinator property is initialized; the lambdas
     * read the coordinator each time a lane invokes them.
     */
    init {
        // 段空闲是否延后由 Coordinator 判定。
        sharedDeps.yspfyCoordinatorOwnsSegmentIdle = {
            streamEndCoordinator.shouldDeferSegmentIdleForYspfy()
        }
        sharedDeps.thfyCoordinatorOwnsSegmentIdle = {
            streamEndCoordinator.shouldDeferSegmentIdleForThfy()
        }
    }

    /** 运行时快照：播放句柄、录音场景与下行开关。 */
    data class AvHeadsetTtsRuntimeSnapshot(
        val playAudioHandler: AudioPlayHandler?,
        val allowEmitDecodedPcmToApp: Boolean,
        val allowHeadsetPlayDownlinkBeforeRecordAck: Boolean = false,
        val needPlayControlForHeadsetDownlink: Boolean = true,
        val sessionRecordScene: RecordScene,
        val enableYspfyStereoPlayControlProfile: Boolean,
        val firstFrameArrived: Boolean = false,
        val zhuoyiStartRecordAckElapsedMs: Long = 0L,
    )

    /** 音频数据传输门禁打开时通知两路；任一路被唤醒则记日志。 */
    fun onHeadsetTtsAudioDataTransGateOpened() {
        /**
         * Both lanes are notified into separate values before the `||`, so THFY still gets the
         * gate event when YSPFY already woke.
         */
        val yspfyOpened = yspfy.onAudioDataTransGateOpened()
        val thfyOpened = thfy.onAudioDataTransGateOpened()
        if (yspfyOpened || thfyOpened) {
            AppLog.i(
                "AvHeadsetTtsDl",
                "headsetTtsGateOpened wake yspfy=$yspfyOpened thfy=$thfyOpened",
            )
        }
    }

    /** THFY 广播门禁进度更新时通知 THFY 路。 */
    fun onThfyBroadcastGateProgress() {
        val opened = thfy.onBroadcastGateProgress()
        if (opened) {
            AppLog.i("AvHeadsetTtsDl", "thfyBroadcastGateProgress wake=$opened")
        }
    }

    /** WS TTS PCM 分片到达：交给 THFY 路并更新流尾协调器。 */
    fun onHeadsetWsTtsPcm(meta: HeadsetTtsWsChunkMeta) {
        thfy.onWsTtsPcm(meta)
        // The coordinator is passed an empty callback here, so only its own chunk tracking runs.
        streamEndCoordinator.onWsChunk(meta) {}
    }

    /** 任一路有待拆除的播放下行。 */
    internal fun hasHeadsetPlayDownlinkPendingTeardown(): Boolean =
        yspfy.hasPendingTeardown || thfy.hasPendingTeardown

    /** 打开 THFY 广播预热门禁。 */
    fun latchThfyBroadcastPrimingGateOpen() {
        sharedDeps.latchThfyBroadcastPrimingGateOpen()
    }

    /** 重置 THFY 广播预热门禁。 */
    fun resetThfyBroadcastPrimingGate() {
        sharedDeps.resetThfyBroadcastPrimingGate()
    }

    /** 重置流尾协调器。 */
    fun resetStreamEndCoordinator() {
        streamEndCoordinator.reset()
    }

    /** THFY 流尾写入耳机。 */
    suspend fun flushThfyStreamTail(@AudioDirection audioDirection: String) {
        thfy.flushStreamTailToHeadset(audioDirection)
    }

    /** YSPFY 流尾写入耳机。 */
    suspend fun flushYspfyStreamTail() {
        yspfy.flushStreamTailToHeadset()
    }

    /**
     * 录音开始前按场景预热耳机播放控制；无播放句柄、场景不适用或出错时返回 ok。
     */
    suspend fun establishHeadsetPlayControlBeforeZhuoyiStartRecord(): PlayControlPreWarmResult {
        // Reads the snapshot once, so the null check and the scene branch use the same values.
        val snap = runtime()
        // Without a play handler, neither lane is touched and the result is ok.
        if (snap.playAudioHandler == null) return PlayControlPreWarmResult.ok()
        return runCatching {
            when (snap.sessionRecordScene) {
                // In CALL scene, THFY pre-warms only if the snapshot requires play control;
                // otherwise the result is ok.
                RecordScene.CALL -> {
                    if (snap.needPlayControlForHeadsetDownlink) {
                        thfy.preWarmPlaySessionBeforeStartRecord(snap)
                    } else {
                        PlayControlPreWarmResult.ok()
                    }
                }
                // These three scenes share the YSPFY pre-warm path.
                RecordScene.AUDIO_VIDEO,
                RecordScene.LIVE,
                RecordScene.DUAL_CONVERSATION,
                -> {
                    yspfy.preWarmPlaySessionBeforeStartRecord(snap)
                }
                else -> PlayControlPreWarmResult.ok()
            }
        }.getOrElse { e ->
            AppLog.w(
                "establishHeadsetPlayControlBeforeZhuoyiStartRecord scene=${snap.sessionRecordScene} err=${e.message}",
            )
            // Any throwable from a lane is logged with the scene and turned into ok, so callers
            // get the same result as a skipped pre-warm.
            PlayControlPreWarmResult.ok()
        }
    }

    /**
     * By default this closes without flushing the tail and with no handler override; the lane's
     * Boolean result is returned unchanged.
     */
    suspend fun closeThfySession(
        flushTailToHeadset: Boolean = false,
        playHandlerOverride: AudioPlayHandler? = null,
    ): Boolean = thfy.closeSession(flushTailToHeadset, playHandlerOverride)

    suspend fun closeYspfySession(
        flushTailToHeadset: Boolean = false,
        playHandlerOverride: AudioPlayHandler? = null,
    ): Boolean = yspfy.closeSession(flushTailToHeadset, playHandlerOverride)

    /**
     * 在 [thfyPlayEnqueueMutex] 内阻塞地把 PCM 送入 THFY 路，返回其入队结果。
     */
    fun playThfyTtsPcmToHeadset(
        pcm: ByteArray,
        @AudioDirection audioDirection: String,
    ): Result<Unit> = runBlocking {
        // `runBlocking` holds the calling thread until the mutex is acquired and the THFY enqueue
        // finishes, so two concurrent callers never enqueue into THFY at once.
        thfyPlayEnqueueMutex.withLock {
            thfy.playTtsPcmToHeadset(pcm, audioDirection)
        }
    }

    /** YSPFY 路播放入口，返回其入队结果。 */
    fun playYspfyTtsPcmToHeadset(pcm: ByteArray): Result<Unit> =
        yspfy.playTtsPcmToHeadset(pcm)
}
