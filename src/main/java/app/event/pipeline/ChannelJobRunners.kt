package app.event.pipeline

import kotlinx.coroutines.CoroutineScope

/**
 * Builds a [ChannelJobRunner] whose block is a suspend function of each event; true seals the
 * pipeline.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun <T> ChannelJobRunner(
    scope: CoroutineScope,
    name: String,
    block: suspend (T) -> Boolean
): ChannelJobRunner<T> = ChannelJobRunner<T>(
    scope,
    name,
    block as Function2<T, kotlin.coroutines.Continuation<Boolean>, Any?>
)
