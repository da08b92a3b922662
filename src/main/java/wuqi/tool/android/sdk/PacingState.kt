/*
 * Per-stream send pacing state. The stream start time and the sent-frame count belong to the
 * instance, while every cadence field is read and written through a WireCadenceSlot, which may be
 * shared with other PacingState instances. The await and record methods pass that slot to
 * WireCadenceGrid, so pacing decisions for every stream sharing a slot are made on common timing
 * data. reset always clears the stream's own fields but resets the slot only when this instance
 * created it.
 */
package wuqi.tool.android.sdk

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

/**
 * 单路发送节拍状态。
 *
 * 持有发送泵的时间相关字段（节拍格、流起点、已发帧数）。
 */
class PacingState(
    sharedWireCadence: WireCadenceSlot? = null,
) {
    /**
     * True only when no slot was passed in. It decides whether reset may clear the cadence fields.
     */
    private val wireCadenceOwned: Boolean = sharedWireCadence == null
    private val wireCadenceSlot: WireCadenceSlot =
        sharedWireCadence ?: WireCadenceSlot()

    /**
     * Returns the slot's own AtomicLong, so updates through it affect every stream that shares the
     * slot.
     */
    val cadenceGridNextAtMs: AtomicLong
        get() = wireCadenceSlot.cadenceGridNextAtMs

    val encodeLeadEstMs: Long
        get() = wireCadenceSlot.encodeLeadEstMs

    /**
     * Setters write straight into the slot, so with a shared slot one stream's write is seen by
     * all the others.
     */
    var cadenceCycleStartMs: Long
        get() = wireCadenceSlot.cadenceCycleStartMs
        set(value) {
            wireCadenceSlot.cadenceCycleStartMs = value
        }

    var cadenceFullCycleAnchorMs: Long
        get() = wireCadenceSlot.cadenceFullCycleAnchorMs
        set(value) {
            wireCadenceSlot.cadenceFullCycleAnchorMs = value
        }

    var lastAudioDataTransTxAtMs: Long
        get() = wireCadenceSlot.lastAudioDataTransTxAtMs
        set(value) {
            wireCadenceSlot.lastAudioDataTransTxAtMs = value
        }

    var lastAudioDataTransWireAtMs: Long
        get() = wireCadenceSlot.lastAudioDataTransWireAtMs
        set(value) {
            wireCadenceSlot.lastAudioDataTransWireAtMs = value
        }

    var lastWireDurationMs: Long
        get() = wireCadenceSlot.lastWireDurationMs
        set(value) {
            wireCadenceSlot.lastWireDurationMs = value
        }

    var wireCadenceGridAdvancedInLastWire: Boolean
        get() = wireCadenceSlot.wireCadenceGridAdvancedInLastWire
        set(value) {
            wireCadenceSlot.wireCadenceGridAdvancedInLastWire = value
        }

    /** 本路音频流的起点（elapsedRealtime），0 表示未开流。 */
    @Volatile
    var streamStartAtMs: Long = 0L

    /** 该路已发出的累计帧数。 */
    @Volatile
    var framesSentTotal: Long = 0L

    /** 等待下一批次的发送节拍。 */
    suspend fun awaitCadenceBeforeWire(periodMs: Long, wireOnly: Boolean = false): Long {
        return WireCadenceGrid.awaitNextBatchCadence(wireCadenceSlot, periodMs, wireOnly)
    }

    /** 发送前等待 TX 节拍。 */
    suspend fun awaitTxCadenceBeforeSend(periodMs: Long, shortWarnMs: Long): Long {
        return WireCadenceGrid.awaitTxCadenceBeforeSend(wireCadenceSlot, periodMs, shortWarnMs)
    }

    /** 整拍发送前等待上次线缆写入结束后的节拍。 */
    suspend fun awaitWireEndCadenceBeforeFullTick(periodMs: Long): Long {
        return WireCadenceGrid.awaitWireEndCadenceBeforeFullTick(wireCadenceSlot, periodMs)
    }

    /**
     * Asks the grid for the pipeline time estimate used when waiting, based on the same slot and
     * the wireOnly flag.
     */
    fun pipelineEstMsForAwait(periodMs: Long, wireOnly: Boolean = false): Long {
        return WireCadenceGrid.pipelineEstMsForAwait(wireCadenceSlot, periodMs, wireOnly)
    }

    /** 记录整条流水线耗时（ms），限制在 32..128 之间。 */
    fun recordFullPipelineDurationMs(durationMs: Long) {
        // For example, a duration of 10 is stored as 32 and one of 200 is stored as 128.
        wireCadenceSlot.lastFullPipelineDurationMs = durationMs.coerceIn(32L, 128L)
    }

    fun recordTxBatchStarted(atMs: Long, periodMs: Long) {
        WireCadenceGrid.recordTxBatchStarted(wireCadenceSlot, atMs, periodMs)
    }

    fun recordWireBatchEnded(
        batchSize: Int,
        endAtMs: Long,
        wireWriteStartAtMs: Long,
        pipelineEstMs: Long,
        wireOnly: Boolean = false,
        fullTick: Boolean = false
    ) {
        // The wire write time is clamped before it is recorded. For example, an end at 1000 and a
        // start at 998 give 2, which is raised to 4.
        val dur = (endAtMs - wireWriteStartAtMs)
            .coerceIn(4L, 128L)
        WireCadenceGrid.recordBatchWireEnded(
            wireCadenceSlot,
            batchSize,
            endAtMs,
            dur,
            pipelineEstMs,
            wireOnly,
            fullTick
        )
    }

    /** 若尚未记录流起点则记录并返回；已记录则返回原起点。 */
    fun ensureStarted(): Long {
        // 0 marks a stream that has not started, so only the first call records the time.
        if (streamStartAtMs == 0L) {
            streamStartAtMs = SystemClock.elapsedRealtime()
        }
        return streamStartAtMs
    }

    fun reset() {
        streamStartAtMs = 0L
        framesSentTotal = 0L
        // A borrowed slot is left alone, so the other streams using it keep their cadence grid
        // while this stream restarts.
        if (wireCadenceOwned) {
            wireCadenceSlot.resetCadence()
        }
    }
}
