/*
 * The kind is fixed at construction and decides what type the input must have. An input of any
 * other type fails the cast with ClassCastException.
 */
package com.zenderex.atmosphere.headset

/**
 * kind 为 0 时把分块转交给 [action] 并返回 true；其他情况按 (index, value) 调用 [action] 并返回其结果。
 */
class ChunkRouter(
    private val kind: Int,
    private val action: suspend (DownloadChunk) -> Boolean,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            val chunk = o as DownloadChunk
            // The sink's own answer is discarded by ChunkForwardCoroutine, so this branch reports
            // true whatever the sink returns.
            com.bumptech.glide.f_2.K0(ChunkForwardCoroutine(action, chunk))
            true
        }

        else -> {
            val indexed = o as IndexedValue<*>
            @Suppress("UNCHECKED_CAST")
            val predicate = action as (Any?, Any?) -> Any?
            predicate(indexed.index, indexed.value) as Boolean
        }
    }
}
