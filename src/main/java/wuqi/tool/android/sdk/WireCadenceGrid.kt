/*
 * Paces batched audio transmission on a fixed millisecond grid measured against
 * SystemClock.elapsedRealtime, so every timestamp passed in must use that same clock. Callers keep
 * the state themselves, either as an AtomicLong "next-floor" (0 means unset) or as a
 * WireCadenceSlot holding the last TX time, last wire-end time and duration estimates. The record
 * methods update that state after each batch starts or finishes on the wire. The suspend await
 * methods then delay until the next allowed start, which is derived from that state minus a
 * pipeline estimate. Lowering the next-floor only happens through reset; every other write keeps
 * the larger value.
 */
package wuqi.tool.android.sdk

import android.os.SystemClock
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicLong

/**
 * 发送 cadence 网格：按 wire_end / TX 时刻记账，并等待下一拍。
 * - [awaitNextBatchCadence]：等待 **wire_end + period − pipelineEst**。
 * - [awaitSlot] / [awaitTxCadenceBeforeSend]：按 next-floor / 上次 TX 时刻等待。
 */
object WireCadenceGrid {
    /** 逻辑帧单位时长 20ms。 */
    const val UNIT_MS: Long = 20L

    /** 帧长为 [UNIT_MS] 时每逻辑帧的短告警步进。 */
    private const val SHORT_WARN_MS_PER_LOGICAL_FRAME: Long = 15L

    /** N 路逻辑载荷 → 网格周期：`N × 20ms`。 */
    fun periodMsForLogicalFrames(frameCount: Int): Long =
        frameCount.coerceIn(1, 31) * UNIT_MS

    /**
     * Both inputs are clamped before multiplying: 3 frames at 40 ms gives 120, and 50 frames at 5
     * ms gives 31 × 10 = 310.
     */
    fun batchPeriodMsForFrameCount(logicalFrameCount: Int, frameDurationMs: Long = UNIT_MS): Long =
        logicalFrameCount.coerceIn(1, 31) * frameDurationMs.coerceIn(10L, 60L)

    fun shortWarnMsForFrameCount(
        logicalFrameCount: Int,
        frameDurationMs: Long = UNIT_MS,
    ): Long {
        val n = logicalFrameCount.coerceIn(1, 31)
        return when (frameDurationMs) {
            // At exactly 20 ms each frame adds a flat 15 ms, so 4 frames give 60; any other
            // duration uses three quarters of the clamped period, so 4 frames at 40 ms give 160 ×
            // 3 / 4 = 120.
            UNIT_MS -> n * SHORT_WARN_MS_PER_LOGICAL_FRAME
            else -> n * frameDurationMs.coerceIn(10L, 60L) * 3L / 4L
        }
    }

    /**
     * Zero is the "unset" marker: millisUntilEligible then returns 0 and awaitSlot re-seeds the
     * grid from the current time.
     */
    fun reset(gridNextAtMs: AtomicLong) {
        gridNextAtMs.set(0L)
    }

    /** 距 next-floor 的剩余毫秒（未设置时为 0，不小于 0）。 */
    fun millisUntilEligible(gridNextAtMs: AtomicLong): Long {
        val nextMin = gridNextAtMs.get()
        if (nextMin <= 0L) return 0L
        var bestDt = nextMin - SystemClock.elapsedRealtime()
        if (bestDt < 0L) bestDt = 0L
        return bestDt
    }

    /** 只前推 next-floor：CAS 写入旧值与 [phase] 中较大者。 */
    fun setNextEligibleAt(gridNextAtMs: AtomicLong, phase: Long) {
        if (phase <= 0L) return
        // The compare-and-set retries whenever another thread changed the value in between, so the
        // floor only ever moves forward, even under concurrent writers.
        while (true) {
            val old = gridNextAtMs.get()
            val next = maxOf(old, phase)
            if (gridNextAtMs.compareAndSet(old, next)) return
        }
    }

    fun advancePhaseLocked(gridNextAtMs: AtomicLong, periodMs: Long, phaseMs: Long = 0L) {
        if (periodMs <= 0L) return
        val now0 = SystemClock.elapsedRealtime()
        // A non-positive phase means "start from now", so the next slot is now + period.
        val base = if (phaseMs > 0L) phaseMs else now0
        var next = base + periodMs
        // 落后超过一个周期时追到当前时刻之后
        if (now0 > next + periodMs) {
            // Example: base 1000, period 100, now 1350 gives next 1100; since 1350 > 1200, it
            // steps to 1200, 1300, 1400 and ends strictly after now. If it lags by one period or
            // less, the grid keeps that slot and does not jump ahead.
            while (next <= now0) next += periodMs
        }
        while (true) {
            val old = gridNextAtMs.get()
            val floor = maxOf(old, next)
            if (gridNextAtMs.compareAndSet(old, floor)) return
        }
    }

    /** await 用流水线预估：max(上次 wire 时长, 24ms/28ms)，夹在 [8, min(period−1, 48)]。 */
    fun pipelineEstMsForAwait(
        slot: WireCadenceSlot,
        periodMs: Long,
        wireOnly: Boolean = false,
    ): Long {
        if (periodMs <= 0L) return 10L
        val capMs = (periodMs - 1L).coerceAtLeast(4L)
        val cap = if (wireOnly) capMs.coerceAtMost(48L) else capMs.coerceAtMost(48L)
        // The measured estimate is at least 24 ms, or 28 ms in wire-only mode, and grows with the
        // last recorded wire duration. For period 60 and a last wire of 30 ms the result is 30;
        // for period 20 the cap of 19 wins.
        val measured = (if (wireOnly) 28L else 24L).coerceAtLeast(slot.lastWireDurationMs)
        return measured.coerceIn(8L, cap)
    }

    /** 整拍预估：max(上次整条流水线时长, 58ms, 75% 周期, encode 超前 + wire)，夹在 [32, period−1]。 */
    fun pipelineEstMsForFullTick(slot: WireCadenceSlot, periodMs: Long): Long {
        if (periodMs <= 0L) return 58L
        // Because the cap is at least 32, short periods collapse to it. For period 40 the estimate
        // is at least 58, so it returns 39.
        val capMs = (periodMs - 1L).coerceAtLeast(32L)
        val legacy = (75L * periodMs / 100L).coerceAtLeast(48L)
        val encLead = slot.encodeLeadEstMs.coerceIn(0L, 32L)
        val fromLane = (24L.coerceAtLeast(slot.lastWireDurationMs)).coerceIn(8L, 48L) + encLead
        // Example for period 100, last wire 30, encode lead 10, last full pipeline 50: legacy is
        // 75, fromLane is 30 + 10 = 40, and the maximum, 75, is returned.
        var est = maxOf(slot.lastFullPipelineDurationMs, 58L, legacy, fromLane)
        est = est.coerceIn(32L, capMs)
        return est
    }

    /**
     * **非阻塞 wire_end 收口**：以 wire_end 前推 next-floor 后立即返回，不 delay。
     * 需补足周期时另调 [padCycleToPeriod]。
     */
    fun handoffFullCycleAtWireEnd(
        gridNextAtMs: AtomicLong,
        wireDoneAtMs: Long,
    ): Long {
        // A non-positive wire-end leaves the floor untouched and is passed back as is.
        if (wireDoneAtMs <= 0L) return wireDoneAtMs
        setNextEligibleAt(gridNextAtMs, wireDoneAtMs)
        return wireDoneAtMs
    }

    /** delay 补足自 [batchStartMs] 起的 [periodMs]。 */
    suspend fun padCycleToPeriod(batchStartMs: Long, periodMs: Long) {
        if (periodMs <= 0L || batchStartMs <= 0L) return
        val slotEnd = batchStartMs + periodMs
        // The pad is measured from the current time, so a call that arrives after the slot end
        // returns at once.
        val pad = slotEnd - SystemClock.elapsedRealtime()
        if (pad > 0L) delay(pad)
    }

    /**
     * 一轮结束：补足到 [periodMs] 槽边沿，**wire_end 取 wireDoneAt 与槽边沿较晚者**记账。
     */
    suspend fun completeCadenceCycleAfterWire(
        gridNextAtMs: AtomicLong,
        cycleStartMs: Long,
        wireDoneAtMs: Long,
        periodMs: Long,
    ): Long {
        if (periodMs <= 0L) return wireDoneAtMs
        val start = if (cycleStartMs > 0L) cycleStartMs else wireDoneAtMs
        padCycleToPeriod(start, periodMs)
        val slotEnd = start + periodMs
        // Example: start 1000, period 60. A wire done at 1040 waits until 1060 and records 1060; a
        // wire done at 1075 records 1075.
        val effectiveWireEnd = if (wireDoneAtMs > slotEnd) wireDoneAtMs else slotEnd
        setNextEligibleAt(gridNextAtMs, effectiveWireEnd)
        return effectiveWireEnd
    }

    /** 等待到 next-floor；网格未初始化时以当前时刻起网格并立即返回。 */
    suspend fun awaitSlot(gridNextAtMs: AtomicLong, periodMs: Long): Long {
        if (periodMs <= 0L) return 0L
        val now0 = SystemClock.elapsedRealtime()
        val next0 = gridNextAtMs.get()
        // On first use the grid is seeded with now rather than now + period, so advancing to the
        // next slot is left to other calls.
        if (next0 <= 0L) {
            gridNextAtMs.set(now0)
            return 0L
        }
        val waitMs = (next0 - now0).coerceAtLeast(0L)
        if (waitMs > 0L) delay(waitMs)
        return waitMs
    }

    /**
     * 发送前：等待至 `lastAudio.txAt + max(max(shortWarnMs, 1), periodMs)`。
     */
    suspend fun awaitTxCadenceBeforeSend(
        slot: WireCadenceSlot,
        periodMs: Long,
        shortWarnMs: Long,
    ): Long {
        val lastTx = slot.lastAudioDataTransTxAtMs
        if (lastTx <= 0L || periodMs <= 0L) return 0L
        val now0 = SystemClock.elapsedRealtime()
        // The later of the two offsets wins: lastTx 1000, period 60, shortWarn 45 gives a floor of
        // 1060. A shortWarn of 0 still counts as 1.
        val floorMs = maxOf(lastTx + shortWarnMs.coerceAtLeast(1L), lastTx + periodMs)
        val waitMs = (floorMs - now0).coerceAtLeast(0L)
        if (waitMs > 0L) delay(waitMs)
        return waitMs
    }

    /**
     * 整拍前：等待至 `lastAudioDataTransWireAt + periodMs − pipelineEstMsForFullTick`。
     */
    suspend fun awaitWireEndCadenceBeforeFullTick(slot: WireCadenceSlot, periodMs: Long): Long {
        if (periodMs <= 0L) return 0L
        val wireEnd = slot.lastAudioDataTransWireAtMs
        if (wireEnd <= 0L) return 0L
        val est = pipelineEstMsForFullTick(slot, periodMs)
        // Example: wireEnd 1000, period 100, estimate 75 targets a start at 1025, so the pipeline
        // is expected to finish near 1100.
        val targetStart = wireEnd + periodMs - est
        val waitMs = (targetStart - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
        if (waitMs > 0L) delay(waitMs)
        return waitMs
    }

    /**
     * 下一轮 TX 前：`lastAudioDataTransWireAt` + 周期 − pipelineEst。
     */
    suspend fun awaitNextBatchCadence(
        slot: WireCadenceSlot,
        periodMs: Long,
        wireOnly: Boolean = false,
    ): Long {
        if (periodMs <= 0L) return 0L
        val wireEnd = slot.lastAudioDataTransWireAtMs
        if (wireEnd <= 0L) return 0L
        val est = pipelineEstMsForAwait(slot, periodMs, wireOnly)
        // Example: wireEnd 1000, period 60, last wire 30 gives an estimate of 30 and a target of
        // 1030.
        val targetStart = wireEnd + periodMs - est
        val now0 = SystemClock.elapsedRealtime()
        val waitMs = (targetStart - now0).coerceAtLeast(0L)
        if (waitMs > 0L) delay(waitMs)
        return waitMs
    }

    fun recordBatchWireEnded(
        slot: WireCadenceSlot,
        sn: Int,
        wireEndMs: Long,
        wireDurationMs: Long,
        periodMs: Long,
        wireOnly: Boolean = false,
        // 为 true 时不走 deadline 棘轮：next-floor 只记 wire_end，deadline = wire_end + period。
        skipSeqOpusCadenceDeadlineAdvance: Boolean = false,
    ) {
        if (wireEndMs <= 0L || periodMs <= 0L) return
        slot.lastCompletedWireSn = sn
        slot.lastAudioDataTransWireAtMs = wireEndMs
        // The raw duration is clamped to [4, 128] before any smoothing.
        val observed = wireDurationMs.coerceIn(4L, 128L)
        // wireOnly：观测值夹在 [8, 48]；否则短于 period/3 的观测值不低于保护底线，再夹在 [4, 128]。
        slot.lastWireDurationMs = if (wireOnly) {
            observed.coerceIn(8L, 48L)
        } else {
            val protectFloor = maxOf(slot.lastWireDurationMs, pipelineEstMsForAwait(slot, periodMs, false) * 2L / 3L)
            when {
                // With period 60 the threshold is 20. Observing 10 ms with a previous 30 ms gives
                // a protect floor of max(30, 30 × 2 / 3) = 30, so 30 is kept and the short sample
                // does not pull the estimate down.
                observed >= periodMs / 3L -> observed.coerceIn(4L, 128L)
                else -> observed.coerceAtLeast(protectFloor).coerceIn(4L, 128L)
            }
        }

        if (wireOnly || skipSeqOpusCadenceDeadlineAdvance) {
            // On this path the deadline is wire_end + period, but the grid floor is only raised to
            // wire_end itself.
            slot.nextWireEndDeadlineMs.set(wireEndMs + periodMs)
            setNextEligibleAt(slot.cadenceGridNextAtMs, wireEndMs)
            slot.cadenceCycleStartMs = wireEndMs + periodMs
            return
        }

        // 令牌棘轮：已有 deadline 时下一跳 = 上一 deadline + period，落后 wire_end 超过一个周期则追到 wire_end 之后；
        // 尚无 deadline 时下一跳 = wire_end + period。
        val prevDeadline = slot.nextWireEndDeadlineMs.get()
        var deadline: Long
        if (prevDeadline > 0L) {
            deadline = prevDeadline + periodMs
            // Example: previous deadline 1000, period 60 gives 1060. A wire-end of 1200 exceeds
            // 1120, so the deadline steps to 1240; a wire-end of 1100 leaves it at 1060.
            if (wireEndMs > deadline + periodMs) {
                while (deadline <= wireEndMs) {
                    deadline += periodMs
                }
            }
        } else {
            deadline = wireEndMs + periodMs
        }
        slot.nextWireEndDeadlineMs.set(deadline)
        // The floor cannot move backwards, so an earlier larger floor survives even if this
        // deadline is smaller.
        setNextEligibleAt(slot.cadenceGridNextAtMs, deadline)
        slot.cadenceCycleStartMs = deadline
    }

    /**
     * TX 起点**不**推进 next-floor。
     * 只记 TX 时刻，并记录编码超前样本。
     */
    fun recordTxBatchStarted(
        slot: WireCadenceSlot,
        batchStartMs: Long,
        captureDeadlineMs: Long,
    ) {
        if (batchStartMs <= 0L) return
        slot.lastAudioDataTransTxAtMs = batchStartMs
        if (captureDeadlineMs > 0L) {
            // The sample is TX start minus capture deadline and can be negative when TX starts
            // before the deadline; it is skipped when no deadline is given.
            slot.recordEncodeLeadSample(batchStartMs - captureDeadlineMs)
        }
    }
}
