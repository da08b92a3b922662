package com.galtavo.entity.note

/**
 * Speaker and text fields default to empty but stay nullable.
 */
data class OfflineItemDataBean(
    //时长
    val duration: Long,
    //结束时间
    val endTime: Long,
    //说话人
    val speaker: String? = "",
    //开始时间
    val startTime:  Long,
    //转写文本
    val text: String? ="",
    //翻译文本
    val transText: String? = "",
)
