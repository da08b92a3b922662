package login

import app.error.ApiException
import app.error.AppException
import app.insets.showToast
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.user.switchVisitor
import com.galtavo.transaient.ui.login.login.LoginRequest

/**
 *  注销账号
 */
class DeleteAccount(private val state: LoginEvent3, private val request: LoginRequest) {
    suspend operator fun invoke() {
        // State must be a LogOffEvent; any other LoginEvent3 throws ClassCastException here.
        val event = state as LogOffEvent
        // Both branches call the same endpoint; email accounts pass the code as code, phone
        // accounts as phoneCode.
        val resp = if (event.method.isEmail()) {
            ServiceHub.http.login().deleteAccount(
                code = event.code
            )
        } else {
            ServiceHub.http.login().deleteAccount(
                phoneCode = event.code
            )
        }
        val error = resp.isFailure
        if (error) {
            val message = (resp.getExceptionOrNull() as? AppException)?.message
            request.checkMethodInput(event.method, message)
            showToast(message ?: "") // deleteAccount
        }
        event.sending = !error
        if (error) {
            val error = resp.getExceptionOrNull()
            if (error is ApiException) {
                // A non-numeric error code is stored as 0.
                event.attempts = error.code.toIntOrNull() ?: 0
                val message = error.message
                request.checkMethodInput(event.method, message)
                event.message = message ?: ""
            }
        } else {
            // The switch to visitor happens only after a successful deletion, before the result is
            // posted.
            switchVisitor("logOff")
        }
        request.postResult(state)
    }
}
