/*
 * Requests the email change. On success it marks the event and posts it; otherwise it re-checks
 * user info in the background to see whether the change went through anyway.
 */
package login

import androidx.lifecycle.viewModelScope
import app.error.AppException
import app.error.launchDefault
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.login.LoginRequest

/**
 * 更改邮箱
 */
suspend fun ChangeEmailEvent.changeEmailCoroutine(request: LoginRequest) {
    val entity = ServiceHub.http.login().changeEmail(email, code2)
    if (entity.isSuccess) {
        success = true
        request.postResult(this)
    } else {
        // Failures that aren't an AppException pass null.
        val exception = entity.exceptionOrNull() as? AppException
        request.viewModelScope.launchDefault {
            userInfoCheckCoroutine(request, exception)
        }
    }
}
