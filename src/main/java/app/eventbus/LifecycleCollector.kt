/*
 * Runs block through whenStateAtLeast on the owner's lifecycle, so it starts only once the
 * lifecycle reaches state and pauses whenever it falls below.
 */
package app.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope

class LifecycleCollector(
	private val owner: LifecycleOwner,
	private val state: Lifecycle.State,
	private val block: suspend CoroutineScope.() -> Unit
) {
	suspend fun collect() {
		owner.lifecycle.whenStateAtLeast(state, block)
	}
}
