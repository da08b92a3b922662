/*
 * Messages for the downlink worker. One is a stream-end flush whose caller awaits the outcome
 * through its CompletableDeferred. The other is a bare wake that asks the worker to recompute send
 * timing.
 */
package com.zenderex.atmosphere.headset.av

import kotlinx.coroutines.CompletableDeferred

internal sealed interface HeadsetTtsDownlinkWorkerIntent {
    /**
     * 流结束时的 flush 请求，附带完成回调。
     */
    data class StreamEndFlush(
        val traceLabel: String,
        val mode: StreamEndFlushMode,
        val deferPartialTailPadding: Boolean = false,
        val completion: CompletableDeferred<StreamEndFlushResult>
    ) : HeadsetTtsDownlinkWorkerIntent

    /** 唤醒 worker 重新计算下发时机。 */
    data object CadenceWake : HeadsetTtsDownlinkWorkerIntent
}
