package coroutine

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block]; an exception it throws goes to [onError], except cancellation, which ends the
 * caller's coroutine as usual.
 */
suspend fun runWithRecovery(block: suspend () -> Unit, onError: suspend (Exception) -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(e)
    }
}
