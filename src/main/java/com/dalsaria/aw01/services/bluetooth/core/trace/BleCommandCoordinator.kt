/*
 * Gives earphone commands a time-limited priority window during which case-side commands are
 * reported as needing delay. Earphone work is bracketed by
 * beginEarphonePriority/endEarphonePriority. Case settings work is bracketed by
 * beginCaseSettingsCommand/endCaseSettingsCommand, which bypasses the delay. Case senders get a
 * yes/no from shouldDelayCaseCommand, plus a defer delay and a retry cap. On HarmonyOS the window,
 * delays and cap are all larger. Shared state lives in atomic counters and volatile fields.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

import java.util.concurrent.atomic.AtomicInteger

/**
 * 耳机指令优先窗口：窗口有效期内延后盒子侧指令。
 */
object BleCommandCoordinator {
    private const val EARPHONE_PRIORITY_WINDOW_MS = 2500L
    private const val CASE_DEFER_DELAY_MS = 120L
    private const val CASE_MAX_DEFER_DELAY_MS = 800L
    private const val MAX_CASE_DEFER_RETRIES = 40
    private const val HARMONY_EARPHONE_PRIORITY_WINDOW_MS = 4000L
    private const val HARMONY_CASE_DEFER_DELAY_MS = 180L
    private const val HARMONY_CASE_MAX_DEFER_DELAY_MS = 1200L
    private const val HARMONY_MAX_CASE_DEFER_RETRIES = 80

    private val earphonePriorityCount = AtomicInteger(0)
    private val caseSettingsBypassCount = AtomicInteger(0)

    @Volatile
    private var priorityExpireAtMs: Long = 0L

    @Volatile
    private var currentReason: String? = null

    fun beginEarphonePriority(reason: String) {
        currentReason = reason
        // Each begin resets the shared expiry to now plus the window, so nested begins extend it:
        // with a 2500 ms window, begins at t=0 and t=2000 end it at 4500.
        priorityExpireAtMs = System.currentTimeMillis() + priorityWindowMs()
        earphonePriorityCount.incrementAndGet()
    }

    fun endEarphonePriority(reason: String) {
        // The count is clamped at zero so that extra ends can't go negative. The reason is cleared
        // only when the last holder ends with the reason that was set most recently.
        if (earphonePriorityCount.updateAndGet { value -> if (value > 0) value - 1 else 0 } == 0 &&
            currentReason == reason
        ) {
            currentReason = null
        }
    }

    fun beginCaseSettingsCommand() {
        caseSettingsBypassCount.incrementAndGet()
    }

    fun endCaseSettingsCommand() {
        caseSettingsBypassCount.updateAndGet { value -> if (value > 0) value - 1 else 0 }
    }

    fun shouldDelayCaseCommand(): Boolean {
        if (caseSettingsBypassCount.get() > 0) return false
        return isPriorityActive()
    }

    fun caseCommandDeferMs(): Long {
        if (!isPriorityActive()) {
            return if (BleTraceLogger.isHarmonyOs()) HARMONY_CASE_DEFER_DELAY_MS else CASE_DEFER_DELAY_MS
        }
        // The remaining window time is clamped into the delay range: outside HarmonyOS, 1900 ms
        // left gives 800, and 50 ms left gives 120.
        val remainMs = (priorityExpireAtMs - System.currentTimeMillis()).coerceAtLeast(0L)
        return if (BleTraceLogger.isHarmonyOs()) {
            remainMs.coerceIn(HARMONY_CASE_DEFER_DELAY_MS, HARMONY_CASE_MAX_DEFER_DELAY_MS)
        } else {
            remainMs.coerceIn(CASE_DEFER_DELAY_MS, CASE_MAX_DEFER_DELAY_MS)
        }
    }

    fun maxCaseDeferRetries(): Int = if (BleTraceLogger.isHarmonyOs()) {
        HARMONY_MAX_CASE_DEFER_RETRIES
    } else {
        MAX_CASE_DEFER_RETRIES
    }

    fun currentEarphonePriorityReason(): String =
        if (isPriorityActive()) currentReason ?: "-" else "-"

    private fun isPriorityActive(nowMs: Long = System.currentTimeMillis()): Boolean =
        earphonePriorityCount.get() > 0 && nowMs < priorityExpireAtMs

    private fun priorityWindowMs(): Long = if (BleTraceLogger.isHarmonyOs()) {
        HARMONY_EARPHONE_PRIORITY_WINDOW_MS
    } else {
        EARPHONE_PRIORITY_WINDOW_MS
    }
}
