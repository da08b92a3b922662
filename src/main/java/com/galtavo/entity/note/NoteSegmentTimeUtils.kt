/*
 * Turns note timestamps and segment offsets into seconds or milliseconds inside a recording,
 * clamping each offset to between zero and one day. noteGenTimeSec yields epoch seconds of the
 * kind that genTimeSec expects, which lets epoch-stamped segment times be turned into relative
 * offsets.
 */
package com.galtavo.entity.note

object NoteSegmentTimeUtils {
    /**
     * One day in seconds (86400), the upper bound for every offset returned here.
     */
    private const val MAX_SEGMENT_OFFSET_SEC = 24L * 3600L

    // Unix epoch 秒（约 2001 年起）：用于识别 epoch 误标；正常录音时长远小于 1e9 秒
    private const val UNIX_EPOCH_FLOOR_SEC = 1_000_000_000L

    /** 生成时间（秒）；优先 [genTimeMillis]，否则取 [createTimeMillis] */
    fun noteGenTimeSec(createTimeMillis: Long, genTimeMillis: Long?): Long {
        // A null, zero or negative gen time falls back to the create time; integer division
        // truncates, so 1700000000999 ms gives 1700000000 s.
        val ms = genTimeMillis?.takeIf { it > 0 } ?: createTimeMillis
        return ms / 1000L
    }

    /**
     * 总时长（毫秒）：依次取录音已用时长、WAV 时长，否则取各段偏移秒数的最大值。
     */
    fun resolveNoteLongTimeMs(
        recordingElapsedMs: Long,
        wavDurationMs: Long?,
        items: List<NoteInfoItemDetails>,
        genTimeSec: Long = 0L,
    ): Long {
        if (recordingElapsedMs > 0L) return recordingElapsedMs
        val fromWav = wavDurationMs?.takeIf { it > 0L } ?: 0L
        if (fromWav > 0L) return fromWav
        // With no items the loop never runs and the result is 0 ms.
        var maxSec = 0L
        for (it in items) {
            maxSec = maxOf(maxSec, sanitizeSegmentOffsetSeconds(it.time, genTimeSec))
        }
        return maxSec * 1000L
    }

    /**
     * [raw] 若为 epoch 秒，则减去 [genTimeSec] 纠正为录音内相对秒；结果限制在 0..[MAX_SEGMENT_OFFSET_SEC]。
     */
    fun sanitizeSegmentOffsetSeconds(raw: Long, genTimeSec: Long = 0L): Long = when {
        raw < 0L -> 0L
        raw >= UNIX_EPOCH_FLOOR_SEC -> {
            // An epoch-like value with no gen time can't be made relative, so it becomes 0; raw
            // 1700000120 with gen 1700000000 gives 120.
            if (genTimeSec > 0L) (raw - genTimeSec).coerceIn(0L, MAX_SEGMENT_OFFSET_SEC) else 0L
        }
        else -> raw.coerceIn(0L, MAX_SEGMENT_OFFSET_SEC)
    }

    /** bg/ed 可能为 ms 或 s，统一成「按 bg 优先」的录音内秒偏移 */
    fun streamSpeechOffsetSeconds(bg: Int, ed: Int = 0): Long {
        val base = when {
            // bg wins whenever it is positive; ed is used only when bg is zero or negative.
            bg > 0 -> bg
            ed > 0 -> ed
            else -> 0
        }
        if (base <= 0) return 0L
        // Values of 1000 or more are read as milliseconds, so 1500 gives 1 s while 999 stays 999
        // s.
        val sec = if (base >= 1000) (base / 1000L) else base.toLong()
        return sec.coerceIn(0L, MAX_SEGMENT_OFFSET_SEC)
    }
}
