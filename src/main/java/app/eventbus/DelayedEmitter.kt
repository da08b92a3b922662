/*
 * Waits delayMillis, then emits the stored value into the flow; cancelling the caller during the
 * wait skips the emit.
 */
package app.eventbus

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

class DelayedEmitter(
	private val delayMillis: Long,
	private val flow: MutableSharedFlow<Any?>,
	private val value: Any?
) {
	suspend fun emitDelayed() {
		delay(delayMillis)
		flow.emit(value)
	}
}
