/*
 * The closed set of summarize states; only the failure state carries data, a message string, so
 * every other state is a singleton object.
 */
package com.galtavo.transaient.ui.noteV2.overview

sealed class SummarizeState {
    object Normal : SummarizeState()

    object SummarizeStart : SummarizeState()

    /**
     * 总结中
     */
    object Summarizing : SummarizeState()

    /**
     * 总结成功
     */
    object SummarizeSuccess : SummarizeState()

    /**
     * 总结失败
     */
    data class SummarizeFailed(val msg: String) : SummarizeState()
}
