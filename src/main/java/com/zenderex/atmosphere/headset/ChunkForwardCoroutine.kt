/*
 * Holds one download chunk and its sink, and runs as a coroutine body that hands the chunk to the
 * sink and drops its Boolean.
 */
package com.zenderex.atmosphere.headset

import kotlinx.coroutines.CoroutineScope

class ChunkForwardCoroutine(
    private val sink: suspend (DownloadChunk) -> Boolean,
    private val chunk: DownloadChunk,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sink(chunk)
    }
}
