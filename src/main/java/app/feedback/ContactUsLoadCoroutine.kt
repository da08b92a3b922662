/*
 * Loads global data through the general interactor, then runs LoadContactUsJob with it on the main
 * dispatcher. The function returns only after that job finishes.
 */
package app.feedback

import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.set.ContactUsActivity
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ContactUsLoadCoroutine(activity: ContactUsActivity) {
    val generalInteractor: GeneralInteractor = ServiceHub.http.general()
    // Because of getOrNull, a failed request reaches the job as null instead of being thrown here.
    val contactUsMap = generalInteractor.global(true).getOrNull()
    val loadContactUsJob = LoadContactUsJob(contactUsMap, activity, null)
    // The loaded result is applied to the screen on the main thread.
    withContext(Dispatchers.Main, loadContactUsJob as suspend CoroutineScope.() -> Any?)
}
