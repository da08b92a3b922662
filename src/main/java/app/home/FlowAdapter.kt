/*
 * Turns either an upstream flow or a suspending collector block into one Flow, with the
 * constructor used deciding which path collect takes. The upstream path wraps the downstream
 * collector in a StateCollector. The block path runs the block against a SafeCollector tied to the
 * current coroutine context. The file-level suppression is what lets this code reach the coroutine
 * library's internal SafeCollector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import unnamed.StateCollector
import app.flow.o0_2
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

// kind 0 forwards an upstream flow through a StateCollector, kind 1 runs a collecting block
class FlowAdapter : Flow<Any?> {
    private val delegate: Any
    private val kind: Int

    constructor(delegate: o0_2<*>) {
        kind = 0
        this.delegate = delegate
    }

    constructor(delegate: suspend FlowCollector<Any?>.() -> Unit) {
        kind = 1
        this.delegate = delegate
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (delegate as Flow<Any?>).collect(StateCollector(collector, 2))
            else -> {
                val inner = SafeCollector(collector, currentCoroutineContext())
                try {
                    (delegate as suspend FlowCollector<Any?>.() -> Unit).invoke(inner)
                } finally {
                    // This runs in finally so the SafeCollector is released even when the block
                    // throws or is cancelled.
                    inner.releaseIntercepted()
                }
            }
        }
    }
}
