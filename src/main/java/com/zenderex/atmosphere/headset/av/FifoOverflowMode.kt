package com.zenderex.atmosphere.headset.av

/**
 * FIFO 容量上限触顶时的处理策略。
 */
enum class FifoOverflowMode {
    /** 仅告警。 */
    WARN_ONLY,

    /** 丢弃队列头部，直到回到软上限。 */
    TRIM_HEAD_TO_SOFT_MAX,
}
