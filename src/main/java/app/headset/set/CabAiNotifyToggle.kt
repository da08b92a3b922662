/*
 * Saves the cab AI notify state through the cache interface, then passes the result, action and
 * new state to SimpleOperationResultCoroutine on the main thread.
 */
package app.headset.set

import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cabAiNotifyToggle(isChecked: Boolean, action: () -> Unit) {
    val success = ServiceHub.getCacheInterface().setCabAiNotifyOpen(isChecked)
    withContext(Dispatchers.Main) { SimpleOperationResultCoroutine(success, action, isChecked, null).invokeSuspend(Unit) }
}
