/*
 * Sends an unbind request, then on the main dispatcher passes the dialog and the outcome, failures
 * converted by ResultKt.createFailure, to UnbindCoroutine.
 */
package app.selvevio

import app.beauty.ResultKt
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.SelvevioUnbindCoroutine(activity: SelvevioAccountDialog) {
    val result = ServiceHub.http.general().selvevioUnbind()
    withContext(Dispatchers.Main) {
        UnbindCoroutine(activity, result.getOrElse { ResultKt.createFailure(it) }, null).invokeSuspend(Unit)
    }
}
