/*
 * Submits the new phone number and code, then posts the event back with success set. On failure it
 * flags the input field, shows the error, and copies an ApiException's code and message onto the
 * event.
 */
package login

import app.error.ApiException
import app.error.AppException
import app.insets.showToast
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.login.LoginRequest

/**
 * 更改手机号
 */
suspend fun BaseRequestEvent.changeMobileCoroutine(request: LoginRequest) {
    // The event must be a NewPhoneEvent, or this cast throws.
    val event = this as NewPhoneEvent
    val entity = ServiceHub.http.login().changeMobile(event.phone, event.code3)
    val result = this
    val isFailure = entity.isFailure
    if (isFailure) {
        val exception = entity.exceptionOrNull() as? AppException
        val msg = exception?.message
        request.checkMethodInput(if (result is ChangeEmailEvent) AccountType.EMAIL else AccountType.PHONE, msg)
        showToast(msg ?: "")
    }
    // Set before posting in every case.
    result.success = !isFailure
    if (isFailure) {
        val exception = entity.exceptionOrNull()
        if (exception is ApiException) {
            // A non-numeric code, such as "E12", becomes 0.
            result.code = exception.code.toIntOrNull() ?: 0
            val msg = exception.message
            result.message = msg ?: ""
        }
    }
    request.postResult(result)
}
