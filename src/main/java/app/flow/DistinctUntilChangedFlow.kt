/*
 * Filters a flow so that an element is dropped when its key is equivalent to the previously
 * emitted key.
 */
package app.flow

import app.gather.NoValue
import kotlin.jvm.internal.Ref

internal class DistinctUntilChangedFlow<T>(private val upstream: Flow<T>,
    val areEquivalent: (Any?, Any?) -> Boolean) : Flow<T> {
  val keySelector: (Any?) -> Any?

  public override suspend fun collect(collector: FlowCollector<T>) {
    // A new reference is created on each collect, so separate collections never share the previous
    // key.
    val previousKey = Ref.ObjectRef<Any?>()
    previousKey.element = NoValue.marker
    upstream.collect(TransformingCollector<T>(this, previousKey, collector))
  }

  init {
    this.keySelector = DefaultKeySelector
  }
}
