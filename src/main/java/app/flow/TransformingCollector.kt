/*
 * Collector with two modes that reuses three untyped fields. In mode 0, values are filtered
 * against the previous key of a DistinctUntilChangedFlow. In mode 1, each value is passed to
 * ContextSwitch.emitInContext along with the target context.
 */
package app.flow

import app.coroutines.ContextSwitch
import app.gather.NoValue
import app.threads.ThreadContexts
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

internal class TransformingCollector<T> : FlowCollector<T> {
  // 0: drops values whose key equals the previous one, 1: emits downstream in another context
  private val mode: Int
  private val block: Any?
  private val state: Any?
  private val collector: Any?

  constructor(flow: DistinctUntilChangedFlow<T>, previousKey: Ref.ObjectRef<Any?>, downstream: FlowCollector<T>) {
    mode = 0
    block = flow
    state = previousKey
    collector = downstream
  }

  constructor(downstream: FlowCollector<T>, context: CoroutineContext) {
    mode = 1
    block = context
    // State holds the thread-context elements of the target context. These are computed once per
    // collector, not once per emit.
    state = ThreadContexts.elementsOf(context)
    val emitDownstream: suspend (T) -> Unit = { downstream.emit(it) }
    collector = emitDownstream
  }

  public override suspend fun emit(value: T) {
    if (mode != 0) {
      ContextSwitch.emitInContext(block as CoroutineContext, value, state, collector as
          suspend (T) -> Unit)
      return
    } else {
      val flow = block as DistinctUntilChangedFlow<*>
      val key: Any?
      key = flow.keySelector(value) as Any?
      val previousKeyRef = state as Ref.ObjectRef<Any?>
      val previousKey = previousKeyRef.element as Any?
      val noValue = NoValue.marker
      run {
        // The marker check lets the first value through unconditionally. Example: with keys k1,
        // k1, k2, where only k1 and k1 are equivalent, the first value is emitted, the second is
        // dropped, and the third is emitted.
        if (previousKey !== noValue && flow.areEquivalent(previousKey, key)) {
          return
        } else {
          // The key is stored only for emitted values, so the stored key stays unchanged after a
          // value is dropped.
          previousKeyRef.element = key
          collector as FlowCollector<T>
          collector.emit(value)
          return
        }
      }
    }
  }
}
