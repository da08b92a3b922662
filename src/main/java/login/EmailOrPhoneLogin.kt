/*
 * Logs in with an email or phone number plus a code, then fetches the user's info and switches the
 * current user to it. A result counts as failed whenever it carries no token, even if the call
 * itself succeeded. The token is stored with setCurrentToken before info() is requested, and the
 * copied user reads its token back from ProviderApplicationInfo. Every exit sets sending and posts
 * the same event through postResult.
 */
package login

import android.text.TextUtils
import app.error.isNetworkError
import app.error.ApiException
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.entity.user.UserInfo
import com.galtavo.entity.user.UserVm
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.interceptor.ErrorHandlingInterceptor
import com.galtavo.transaient.proider.user.switchUser
import com.galtavo.transaient.ui.login.login.LoginIntent
import com.galtavo.transaient.ui.login.login.LoginRequest

/**
 *  邮箱/手机号登录
 *
 */
class EmailOrPhoneLogin(private val state: LoginIntent, private val request: LoginRequest) {

    suspend operator fun invoke() {
        // State must be a LoginEvent2; any other LoginIntent throws ClassCastException here.
        val event = state as LoginEvent2
        val resp = if (event.method.isEmail()) ServiceHub.http.login().emailLogin(
            email = event.phone,
            code = event.code
        ) else ServiceHub.http.login().doLogin(
            phone = event.phone,
            code = event.code
        )
        // A missing or empty token is a failure whether or not resp succeeded; attempts and
        // message are then left as they were unless the error is a network or API error.
        if (resp.getOrNull()?.tokenValue.isNullOrEmpty()) {
            if (resp.exceptionOrNull()?.isNetworkError() == true) {
                showToast(CompatUtils.getStringRes(R.string.net_error))
            }
            event.sending = false
            if (resp.exceptionOrNull()?.isNetworkError() == true) {
                // A network failure stores the fixed code 40003 and the local network-error text,
                // not anything from the server.
                event.attempts = 40003
                val tips = CompatUtils.getStringRes(R.string.net_error)
                event.message = tips
            } else if (resp.exceptionOrNull() is ApiException) {
                val code = resp.exceptionOrNull() as ApiException
                event.attempts = code.code.toIntOrNull() ?: 0
                val tips = code.message
                request.checkMethodInput(event.method, tips)
                event.message = tips ?: ""
            }
            Log.e("LoginRequest", "errorCode=>${event.attempts}")
            request.postResult(state)
            return
        }
        // The token check above ensures tokenValue is non-empty here.
        ProviderApplicationInfo.setCurrentToken(resp.getOrNull()?.tokenValue!!)
        val user = ServiceHub.http.login().info()
        //copy user 切换用户
        val bean = user.getOrNull()
        if (bean != null) {
            val user = UserInfo.copyUser(bean)
            user.token = ProviderApplicationInfo.token
            // For email logins the entered identifier, held in the phone field, is also saved as
            // the user's email.
            user.accountType = if (event.method.isEmail()) "email" else "phone"
            if (event.method.isEmail()) {
                user.email = event.phone
            }
            switchUser(UserVm(user))
            // 登录清空-reset Error handling
            ErrorHandlingInterceptor.resetHandling()
            event.sending = true //登录结束
            request.postResult(state)
        } else {
            // Uses the generic login-failed string when the info error has no message; only a
            // non-empty message goes to checkMethodInput.
            val tips = user.exceptionOrNull().let {
                if (TextUtils.isEmpty(it?.message)) {
                    CompatUtils.getStringRes(R.string.login_failed_b6076a)
                } else {
                    request.checkMethodInput(event.method, it?.message)
                    it?.message
                }
            } ?: ""
            showToast(tips)
            event.sending = false //登录结束
            request.postResult(state)
        }
    }
}
