/*
 * Counts coroutine context elements by adding one per element during a fold.
 */
package app.gather

import kotlin.coroutines.CoroutineContext

private object IntIncrement : Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(value: Int, element: CoroutineContext.Element): Int = value + 1
}
