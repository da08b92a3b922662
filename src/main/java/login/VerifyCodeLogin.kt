/*
 * Checks a verification code against the email or SMS endpoint chosen by the event's method,
 * without logging in. The result is written onto the VerifyCurrentIdentifierEvent and posted back
 * through postResult.
 */
package login

import app.error.ApiException
import app.error.AppException
import app.insets.showToast
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.login.LoginIntent
import com.galtavo.transaient.ui.login.login.LoginRequest

/**
 * 校验验证码
 */
class VerifyCodeLogin(private val state: LoginIntent, private val request: LoginRequest) {
    suspend operator fun invoke() {
        // State must be a VerifyCurrentIdentifierEvent; any other LoginIntent throws
        // ClassCastException here.
        val event = state as VerifyCurrentIdentifierEvent
        val resp = if (event.method.isEmail()) {
            ServiceHub.http.login().verifyEmailCode(
                event.phone
                , event.code
            )
        } else {
            ServiceHub.http.login().verifySms(
                event.phone,
                event.code
            )
        }
        val error = resp.isFailure
        // 错误码 1012 不提示
        if (error && (resp.exceptionOrNull() as? AppException)?.code != "1012") {
            val message = (resp.exceptionOrNull() as? AppException)?.message
            request.checkMethodInput(event.method, message)
            showToast(message ?: "")
        }
        event.sending = !error
        if (error) {
            val error = resp.exceptionOrNull()
            if (error is ApiException) {
                // A non-numeric ApiException code gives 0 in attempts; other exception types leave
                // attempts and message unchanged.
                event.attempts = error.code.toIntOrNull() ?: 0
                val message = error.message
                event.message = message ?: ""
            }
        }
        request.postResult(state)
    }
}
