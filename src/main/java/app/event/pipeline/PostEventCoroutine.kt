/*
 * Sends the event into the pipeline channel, but once isStarted marks the pipeline sealed it logs
 * the event and calls onIgnored instead.
 */
package app.event.pipeline

import com.galtavo.transaient.ext.Log

/**
 * Pipeline 未封闭时才投递；已封闭丢弃事件并回调 [onIgnored]。
 */
internal suspend fun <T> postEventCoroutine(
    pipeline: ChannelJobRunner<T>, event: T, onIgnored: (() -> Unit)?
) {
    if (pipeline.isStarted) {
        Log.i(pipeline.name, "post ignored (sealed): $event")
        onIgnored?.invoke()
    } else {
        pipeline.channel.send(event)
    }
}
