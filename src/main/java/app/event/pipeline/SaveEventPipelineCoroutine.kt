/*
 * Consumes save events from the pipeline channel one at a time until the block returns true, then
 * seals the pipeline by setting isStarted, so later posts are ignored. isStopped is held true
 * while the block runs.
 */
package app.event.pipeline

import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Save 事件消费循环：直至 block 返回 true 后将 pipeline 置为封闭终态。
 */
internal suspend fun <T> saveEventPipelineCoroutine(
    pipeline: ChannelJobRunner<T>, scope: CoroutineScope
) {
    var lastEvent: Any? = null
    var sealedAfter = false
    for (event in pipeline.channel) {
        lastEvent = event
        // A cancelled scope ends the loop without sealing.
        if (!scope.isActive) return
        if (pipeline.isStarted) {
            Log.i(pipeline.name, "save event dropped (session sealed): $event")
            continue
        }
        pipeline.isStopped = true
        val cancelCurrentChat = try {
            // The block gets this continuation, and its result, whether returned directly or after
            // suspending, is cast to Boolean.
            suspendCoroutineUninterceptedOrReturn { continuation ->
                pipeline.block.invoke(event, continuation)
            } as Boolean
        } catch (e: Throwable) {
            // isStopped is reset on every exit path, including a throwing block.
            pipeline.isStopped = false
            throw e
        }
        if (cancelCurrentChat) {
            sealedAfter = true
            break
        }
        Log.i(pipeline.name, "save event finished without seal, try next: $event")
        pipeline.isStopped = false
    }
    try {
        if (sealedAfter) {
            pipeline.isStarted = true
            Log.i(pipeline.name, "save pipeline sealed after success: $lastEvent")
        }
    } finally {
        pipeline.isStopped = false
    }
}
