/*
 * Formats a chunk as its label, or default when the label is null, then its byte count, for
 * example default:400.
 */
package com.zenderex.atmosphere.headset.av

private object RoutePlanChunkSummarizer : (Pair<ByteArray, String?>) -> CharSequence {
        override fun invoke(chunk: Pair<ByteArray, String?>): CharSequence =
            "${chunk.second ?: "default"}:${chunk.first.size}"
    }
