package app.download2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import app.stats.RatioCounter
import kotlin.jvm.internal.Ref

class ProgressFlowBuilder(
    private val downloader: DownloadTaskHandle,
    private val keepRunning: Boolean,
    private val delayMillis: Long
) {
    /** Streams live progress updates with a fixed delay between ticks. */
    suspend fun run(collector: FlowCollector<*>, value: Any?) {
        // The value is only unboxed; the stream does not depend on it.
        value as Int
        // Each run gets a fresh flag, so the first update of every stream is sent whatever the
        // download state is.
        val progressCollector = ProgressCollector(downloader, Ref.BooleanRef(), keepRunning, delayMillis)
        (collector as FlowCollector<RatioCounter>).emitAll(channelFlow<RatioCounter> { with(progressCollector) { collectProgress() } })
    }
}
