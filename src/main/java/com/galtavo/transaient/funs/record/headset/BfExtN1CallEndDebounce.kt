/*
 * Debounces call-end detection from a stream of N1 frames. Each frame goes through onN1Reported,
 * which records it in lastReportedN1, cancels any pending end if a strict call state returns, and
 * schedules a delayed coroutine when a call-like previous state moves to an end state. After its
 * delay the coroutine reads lastReportedN1 again and calls onEndConfirmed only if the state still
 * counts as ended. pendingEndJob is shared between callers and that coroutine, and reset clears
 * both it and the last frame.
 */
package com.galtavo.transaient.funs.record.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * N1 通话结束判定（含去抖）：
 * - 前态为通话中（含 PLAYING）且当前 N1 为终态（DISCONNECTED，或 [treatConnectedNotPlayingAsCallEnd] 时的 CONNECTED_NOT_PLAYING）时进入延迟确认
 * - 去抖结束前 N1 再次为 IN_CALL / INCOMING_CALL / OUTGOING_CALL 则取消 pending
 * - 到点时 N1 仍为终态才确认；[treatConnectedNotPlayingAsCallEnd] 时只要不是严格通话态即确认
 */
class BfExtN1CallEndDebounce(
    private val scope: CoroutineScope,
    private val tag: String,
    private val debounceMs: Long = DEBOUNCE_MS,
    /** DISCONNECTED 专用；默认小于 [debounceMs]；设为 [debounceMs] 即与其他终态统一去抖 */
    private val disconnectDebounceMs: Long = DISCONNECT_DEBOUNCE_MS,
    /**
     * true：CONNECTED_NOT_PLAYING 也视为通话结束终态，且到点时只要 N1 不是严格通话态即确认；
     * false：仅 DISCONNECTED 视为通话结束终态。
     */
    private val treatConnectedNotPlayingAsCallEnd: Boolean = true,
    private val onEndConfirmed: (String) -> Unit,
) {
    /** 最近一帧已上报给 [onN1Reported] 的 N1 */
    @Volatile
    var lastReportedN1: EarphoneBfExtSlot00N1Value? = null
        private set

    /**
     * Non-null only while a debounce is scheduled and not yet fired or cancelled.
     */
    private var pendingEndJob: Job? = null

    fun isEndDebouncePending(): Boolean = pendingEndJob?.isActive == true

    /**
     * The cancel check runs before the trigger check. A returning call state drops the timer,
     * while a new end frame after a call-like state replaces it. For example, IN_CALL then
     * DISCONNECTED schedules 400 ms by default, and IN_CALL then CONNECTED_NOT_PLAYING schedules
     * 1500 ms. Returns the previous frame.
     */
    fun onN1Reported(n1: EarphoneBfExtSlot00N1Value): EarphoneBfExtSlot00N1Value? {
        val prev = lastReportedN1
        lastReportedN1 = n1
        if (shouldCancelPendingOnN1(n1)) {
            cancelPending("n1_recovered:$n1")
        }
        if (shouldTriggerCallEnd(prev, n1)) {
            // DISCONNECTED gets its own, by default shorter, delay. Every other end state uses
            // debounceMs.
            val delayMs = if (n1 == EarphoneBfExtSlot00N1Value.DISCONNECTED) disconnectDebounceMs else debounceMs
            scheduleEnd(reason = "bf_ext_end:$n1 prev=$prev", debounceMs = delayMs)
        }
        return prev
    }

    fun reset() {
        cancelPending("reset")
        lastReportedN1 = null
    }

    /**
     * 取消旧任务并启动新的去抖结束任务
     */
    private fun scheduleEnd(reason: String, debounceMs: Long) {
        // Cancelling first keeps at most one job alive, so a later end frame restarts the timer
        // with its own delay.
        pendingEndJob?.cancel()
        pendingEndJob = scope.launch {
            Log.d(tag, "bf_ext pending end scheduled reason=$reason debounceMs=$debounceMs")
            delay(debounceMs)
            // Cleared before the check so isEndDebouncePending reads false, and later call frames
            // no longer try to cancel a job that has already fired.
            pendingEndJob = null
            val confirm = shouldConfirmCallEndAfterDebounce()
            if (!confirm) {
                val latest = lastReportedN1
                Log.d(tag, "bf_ext pending end dropped: latestN1=$latest reason=$reason")
                return@launch
            }
            val latest = lastReportedN1
            Log.i(tag, "bf_ext pending end confirmed latestN1=$latest reason=$reason")
            onEndConfirmed(reason)
        }
    }

    private fun shouldCancelPendingOnN1(n1: EarphoneBfExtSlot00N1Value): Boolean {
        if (pendingEndJob == null) return false
        return when (n1) {
            EarphoneBfExtSlot00N1Value.IN_CALL,
            EarphoneBfExtSlot00N1Value.INCOMING_CALL,
            EarphoneBfExtSlot00N1Value.OUTGOING_CALL,
            -> true
            else -> false
        }
    }

    private fun shouldTriggerCallEnd(prev: EarphoneBfExtSlot00N1Value?, n1: EarphoneBfExtSlot00N1Value): Boolean {
        // The first frame after construction or reset has no previous state and never starts a
        // debounce.
        if (prev == null) return false
        if (!isCallEndTargetN1(n1)) return false
        return when (prev) {
            // PLAYING counts as a call-like previous state here, but it does not cancel a pending
            // end in shouldCancelPendingOnN1.
            EarphoneBfExtSlot00N1Value.IN_CALL,
            EarphoneBfExtSlot00N1Value.INCOMING_CALL,
            EarphoneBfExtSlot00N1Value.OUTGOING_CALL,
            EarphoneBfExtSlot00N1Value.PLAYING,
            -> true

            else -> false
        }
    }


    private fun isCallEndTargetN1(n1: EarphoneBfExtSlot00N1Value): Boolean {
        return when (n1) {
            EarphoneBfExtSlot00N1Value.CONNECTED_NOT_PLAYING -> treatConnectedNotPlayingAsCallEnd
            EarphoneBfExtSlot00N1Value.DISCONNECTED -> true
            else -> false
        }
    }

    private fun shouldConfirmCallEndAfterDebounce(): Boolean {
        if (n1StillIndicatesCallEnded()) return true
        // With the flag off, only an end state still present at the deadline confirms.
        if (!treatConnectedNotPlayingAsCallEnd) return false
        val last = lastReportedN1 ?: return false
        // With the flag on, any state that is not a strict call confirms. For example, PLAYING at
        // the deadline still ends the call, and only IN_CALL, INCOMING_CALL or OUTGOING_CALL drop
        // it.
        return !n1StrictCallSessionActive(last)
    }

    /** 与 [onN1Reported] 同源：当前已上报 N1 是否仍表示通话结束 */
    private fun n1StillIndicatesCallEnded(): Boolean {
        val last = lastReportedN1 ?: return false
        return when (last) {
            EarphoneBfExtSlot00N1Value.CONNECTED_NOT_PLAYING -> treatConnectedNotPlayingAsCallEnd
            EarphoneBfExtSlot00N1Value.DISCONNECTED -> true
            else -> false
        }
    }

    /** 仅通话激活态；不含 [EarphoneBfExtSlot00N1Value.PLAYING] */
    private fun n1StrictCallSessionActive(latest: EarphoneBfExtSlot00N1Value): Boolean {
        return when (latest) {
            EarphoneBfExtSlot00N1Value.IN_CALL,
            EarphoneBfExtSlot00N1Value.INCOMING_CALL,
            EarphoneBfExtSlot00N1Value.OUTGOING_CALL,
            -> true
            else -> false
        }
    }

    private fun cancelPending(reason: String) {
        // A no-op without logging when nothing is pending, so reset is harmless to repeat.
        val job = pendingEndJob ?: return
        job.cancel()
        pendingEndJob = null
        Log.d(tag, "bf_ext pending end cancelled: $reason")
    }

    companion object {
        const val DEBOUNCE_MS = 1500L

        /**
         * DISCONNECTED 的去抖时长
         */
        const val DISCONNECT_DEBOUNCE_MS = 400L
    }
}
