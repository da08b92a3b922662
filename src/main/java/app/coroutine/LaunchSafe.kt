package app.coroutine

import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] in this scope; an exception it throws is logged instead of failing the scope,
 * so one failed start step does not stop the others. Cancellation ends it as usual.
 */
fun CoroutineScope.launchSafe(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e("launchSafe", "launched work failed: ${e.message}", e)
    }
}
