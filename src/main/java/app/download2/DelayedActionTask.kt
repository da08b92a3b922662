package app.download2

import app.stats.RatioCounter
import kotlinx.coroutines.CompletableDeferred

/** A request to a SyncTask's actor for its counters, answered through [signal]. */
class DelayedActionTask(@JvmField val signal: CompletableDeferred<RatioCounter>)
