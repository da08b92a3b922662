/*
 * Asks the server whether this IP is foreign and sets emailLogin to match, then refreshes the
 * login method and the phone fragment's other-login options.
 */
package login

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.login.LoginActivity
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment

/**
 * 根据IP获取是否需要邮箱登录
 */
suspend fun LoginActivity.loginIpCheckCoroutine() {
    val result = runCatching {
        val entity = ServiceHub.http.login().ipCheck()
        // A failed or empty response counts as not foreign, so the result is false.
        entity.getOrNull()?.foreign ?: false
    }
    if (result.isSuccess) {
        mLoginRequest.emailLogin = result.getOrThrow()
        applyLoginMethodByIp()
        (baseFragment as? PhoneFragment)?.updateOtherLoginVisibility()
    }
    // A thrown error also leaves emailLogin false.
    if (result.isFailure) {
        // 获取IP失败
        mLoginRequest.emailLogin = false
        applyLoginMethodByIp()
        (baseFragment as? PhoneFragment)?.updateOtherLoginVisibility()
    }
}
