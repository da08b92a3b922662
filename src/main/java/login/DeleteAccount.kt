/*
 * Runs the account-deletion request for a LogOffEvent, picking the email or phone form of the
 * endpoint, then writes the outcome onto the event and hands it back through the request's
 * postResult. On failure the server message is shown and passed to checkMethodInput. On success
 * switchVisitor("logOff") runs before the event is posted.
 */
package login

import app.error.ApiException
import app.error.AppException
import app.insets.showToast
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.user.switchVisitor
import com.galtavo.transaient.ui.login.login.LoginIntent
import com.galtavo.transaient.ui.login.login.LoginRequest

/**
 *  注销账号
 */
class DeleteAccount(private val state: LoginIntent, private val request: LoginRequest) {
    suspend operator fun invoke() {
        // State must be a LogOffEvent; any other LoginIntent throws ClassCastException here.
        val event = state as LogOffEvent
        // Both branches call the same endpoint; email accounts pass the code as mailCode, phone
        // accounts as code.
        val resp = if (event.method.isEmail()) {
            ServiceHub.http.login().deleteAccount(
                mailCode = event.code
            )
        } else {
            ServiceHub.http.login().deleteAccount(
                code = event.code
            )
        }
        val error = resp.isFailure
        if (error) {
            val message = (resp.exceptionOrNull() as? AppException)?.message
            request.checkMethodInput(event.method, message)
            showToast(message ?: "") // deleteAccount
        }
        // sending ends true only when the call succeeded; on failure an ApiException's code is
        // parsed into attempts, so a non-numeric code such as "abc" gives 0.
        event.sending = !error
        if (error) {
            val error = resp.exceptionOrNull()
            if (error is ApiException) {
                event.attempts = error.code.toIntOrNull() ?: 0
                val message = error.message
                event.message = message ?: ""
            }
        } else {
            switchVisitor("logOff")
        }
        // Posted on both paths, so the caller gets the updated event whether or not deletion
        // worked.
        request.postResult(state)
    }
}
