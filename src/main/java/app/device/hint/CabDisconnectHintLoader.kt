/*
 * Fetches the global settings through the general HTTP interactor off the main thread, then
 * switches to the main thread so that CabDisconnectHintTask can show its dialog.
 */
package app.device.hint

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.device.set.set.view.CabDeviceView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.CabDisconnectHintLoader(view: CabDeviceView) {
    val interactor: GeneralInteractor = ServiceHub.http.general()
    // A failed request still arrives here as a Result, and the task then shows nothing.
    val result = interactor.global(true)
    withContext(Dispatchers.Main) {
        CabDisconnectHintTask(result, view)
    }
}
