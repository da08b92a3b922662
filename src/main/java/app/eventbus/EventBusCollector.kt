/*
 * Collects bus.b(key, sticky) into a BusFlowCollector that carries the scope, dispatcher, bus and
 * subscriber callback; collect suspends for as long as that collection runs.
 */
package app.eventbus

import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class EventBusCollector(
	private val bus: EventBusCore,
	private val key: String,
	private val sticky: Boolean,
	private val context: CoroutineDispatcher,
	private val subscriber: (Any?) -> Unit
) {
	suspend fun collect(scope: CoroutineScope) {
		bus.b(key, sticky).collect(
				BusFlowCollector(
						scope,
						context,
						bus,
						subscriber,
				),
		)
	}
}
