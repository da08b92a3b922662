package app.melranex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

suspend fun CoroutineScope.delayedStopFallbackCoroutine() {
        // A failed or timed-out stop is ignored; the main-thread step runs either way
        runCatching {
            // Waits at most 12 seconds; runCatching also absorbs the timeout exception.
            withTimeout(12_000L) {
                stopMelraNexCoroutine()
            }
        }
        // Runs on the main thread whether the stop succeeded or not.
        withContext(Dispatchers.Main, RepairConfirmListener())
    }
