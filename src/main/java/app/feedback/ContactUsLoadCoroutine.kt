package app.feedback

import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.set.ContactUsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ContactUsLoadCoroutine(activity: ContactUsActivity) {
    val generalInteractor: GeneralInteractor = androidx.core.content.f_2.k(Unit)
    // This call runs on the caller's dispatcher; only the job built below moves to Main.
    val contactUsMap = generalInteractor.global_gIAlu_s(true)
    val loadContactUsJob = LoadContactUsJob(contactUsMap, activity)
    // The loaded result is applied to the screen on the main thread.
    withContext(Dispatchers.Main, loadContactUsJob)
}
