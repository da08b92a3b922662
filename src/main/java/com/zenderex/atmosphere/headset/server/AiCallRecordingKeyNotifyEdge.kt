/*
 * Remembers the last call-recording notify code, so only one stop passes per open.
 */
package com.zenderex.atmosphere.headset.server

/**
 * 通话 AI 录音启停事件去重（n0=1 开始、n0=0 结束）。
 */
object AiCallRecordingKeyNotifyEdge {

    @Volatile
    private var lastN0: Int? = null

    fun reset() {
        lastN0 = null
    }

    fun onOpenNotify() {
        lastN0 = 1
    }

    /**
     * 仅当上一事件为「录音开始 n0=1」时返回 true，随后将状态改为 n0=0，连续调用只多放行一次。
     */
    fun consumeStopNotifyIfClosingEdge(): Boolean {
        val prev = lastN0
        // The first call after onOpenNotify sets the state to 0, so repeats return false.
        if (prev != 1) return false
        lastN0 = 0
        return true
    }
}
