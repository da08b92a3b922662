/*
 * Fetches the global settings through the general HTTP interactor, then moves to the main thread
 * so EarphoneDisconnectHintTask can show its dialog.
 */
package app.device.hint

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.device.set.set.view.EarphoneDeviceView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.EarphoneDisconnectHintLoader(view: EarphoneDeviceView) {
    val interactor: GeneralInteractor = ServiceHub.http.general()
    // A failure is kept inside the Result, so the task simply shows no dialog.
    val result = interactor.global(true)
    withContext(Dispatchers.Main) {
        EarphoneDisconnectHintTask(result, view)
    }
}
