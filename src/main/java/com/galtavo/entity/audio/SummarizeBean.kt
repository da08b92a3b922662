/*
 * Holds one summary message linked to its parent voice message, with an end flag and editable
 * content.
 */
package com.galtavo.entity.audio

data class SummarizeBean(
    var content: String,
    val contentType: String,
    val eventType: String,
    val isEnd: Boolean,

    /**
     * 小结内容唯一Id
     */
    val msgId: String,

    /**
     * 语音的msgId
     */
    val parentMsgId: String,

    var summaryId: Long = 0,
    var summaryVersion: Int = 0
)
