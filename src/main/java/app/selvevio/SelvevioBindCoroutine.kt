/*
 * Sends a bind request carrying return_url through the general HTTP service, then on the main
 * dispatcher runs BindResultCoroutine with the outcome, failures converted by
 * ResultKt.createFailure.
 */
package app.selvevio

import app.beauty.ResultKt
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.SelvevioBindCoroutine(return_url: String, activity: SelvevioGuideActivity) {
    val result = ServiceHub.http.general().selvevioBind(return_url)
    withContext(Dispatchers.Main) {
        BindResultCoroutine(result.getOrElse { ResultKt.createFailure(it) }, activity, null).invokeSuspend(Unit)
    }
}
