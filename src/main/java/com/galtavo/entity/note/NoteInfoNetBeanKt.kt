/*
 * Turns raw server values into a segment offset in seconds and into a role constant.
 */
@file:JvmName("NoteInfoNetBeanKt")

package com.galtavo.entity.note

import java.util.Locale

/** 服务端秒级偏移：解析后交由 [NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds] 处理。 */
internal fun parseTargetContentTimeSeconds(raw: String?): Long {
    if (raw.isNullOrBlank()) return 0L
    // Non-integer text such as "12.5" or "abc" gives 0, the same as null or blank.
    val v = raw.trim().toLongOrNull() ?: return 0L
    // 若误传毫秒，按 ms 换算到秒
    val sec = if (v > 100_000_000_000L) v / 1000 else v
    // Example: "150000000000" is above 100,000,000,000, so it becomes 150000000 before sanitizing,
    // while "90" passes through as 90.
    return NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds(sec)
}

/**
 * 通话录音：根据 audioDirection 推断 role。
 * - DL → 左侧
 * - UL → 右侧
 * - 其他 → 0
 */
internal fun resolveCallRecordingRoleFromAudioDirection(audioDirection: String?): Int {
    // Trimmed and uppercased with Locale.US, so " dl " maps to ROLE_LEFT; null gives 0.
    val d = audioDirection?.trim()?.uppercase(Locale.US)
    return when (d) {
        "UL" -> NoteInfoItemDetails.ROLE_RIGHT
        "DL" -> NoteInfoItemDetails.ROLE_LEFT
        else -> 0
    }
}
