/*
 * Fetches the user info, then on the main dispatcher runs ShowAccountInfoCoroutine with the dialog
 * and the outcome, failures converted by ResultKt.createFailure.
 */
package app.selvevio

import app.beauty.ResultKt
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.SelvevioQueryUserInfoCoroutine(activity: SelvevioAccountDialog) {
    val result = ServiceHub.http.general().selvevioQueryUserInfo()
    withContext(Dispatchers.Main) {
        ShowAccountInfoCoroutine(activity, result.getOrElse { ResultKt.createFailure(it) }, null).invokeSuspend(Unit)
    }
}
