package wuqi.tool.android.sdk

import kotlinx.coroutines.CompletableDeferred

// Suspends until the first-frame signal is completed
private suspend fun awaitFirstFrame(sig: CompletableDeferred<Unit>) {
    // Returns at once if already completed; rethrows if completed exceptionally.
    sig.await()
}
