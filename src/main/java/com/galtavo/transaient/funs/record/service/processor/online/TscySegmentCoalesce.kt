/*
 * Holds the 4-second silence threshold for splitting online recording rows, plus a sentence-end
 * test and a joiner for recognized text.
 */
package com.galtavo.transaient.funs.record.service.processor.online

/**
 * 在线录音（tscy）ASR 分段与展示用拼接规则。
 */
object TscySegmentCoalesce {
    /** 相邻两段语音静音间隔达到此时长（毫秒）时，后续句子与上一段强制分段展示 */
    const val ONLINE_SILENCE_GAP_MS = 4_000L
    /** 无有效时间戳时的兜底：两段确定结束的墙钟间隔（秒），与 [ONLINE_SILENCE_GAP_MS] 对齐 */
    const val ONLINE_SILENCE_GAP_SECONDS = 4L

    /** 句末标点（全角/半角），含中文引号与括号等收尾符之前的字符 */
    private val SENTENCE_TERMINALS = setOf(
        '。', '！', '？', '…', '.', '!', '?',
    )

    private val TRAILING_CLOSERS = setOf(
        '"', '\'', '”', '’', '」', '』', ')', '）', ']', '】', '>',
    )

    /**
     * 上一句是否已在句末点号处「完结」（忽略引号、括号等收尾符）。
     */
    fun endsWithSentenceTerminal(text: String): Boolean {
        // Skips trailing whitespace, then quotes and brackets, then tests one char: "好。」 " is
        // true, "好」" is false, and empty or all-closer text is false.
        var i = text.length - 1
        while (i >= 0 && text[i].isWhitespace()) {
            i--
        }
        while (i >= 0 && text[i] in TRAILING_CLOSERS) {
            i--
        }
        if (i < 0) return false
        return text[i] in SENTENCE_TERMINALS
    }

    /**
     * 当前段与已确认前缀拼接；任一方为空白时取另一方，一方已包含另一方时不重复拼接。
     */
    fun joinSegmentText(prefix: String, text: String): String {
        // Example: prefix "你好" with text "你好吗" returns "你好吗"; text "好" is inside the prefix, so
        // "你好" is kept.
        if (prefix.isBlank()) return text
        if (text.isBlank()) return prefix
        if (text.startsWith(prefix)) return text
        if (prefix.startsWith(text)) return prefix
        if (prefix.contains(text)) return prefix
        return prefix + text
    }
}
