/*
 * Fetches user info after a failed email change and counts the change as done if the fetched or
 * the cached email equals the requested one. The result is posted on the main thread.
 */
package login

import app.error.AppException
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.login.LoginRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 邮箱更改请求失败后再次获取用户信息，确认邮箱是否已更新
 */
suspend fun ChangeEmailEvent.userInfoCheckCoroutine(request: LoginRequest, exception: AppException?) {
    val entity = ServiceHub.http.login().info()
    val userBean = ServiceHub.user.currentUser
    val bean = entity.getOrNull()
    val changed = bean?.email == email || userBean.email == email
    withContext(Dispatchers.Main) {
        if (changed) {
            success = true
        } else {
            success = false
            // The original error is kept only when the email is unchanged.
            message = exception?.message ?: ""
        }
        request.postResult(this@userInfoCheckCoroutine)
    }
}
