/*
 * Sends a verification code by email or SMS, depending on method. Either reply is reduced to a
 * success flag and a message; then it shows a toast, records sent on the event, posts the event,
 * and dismisses the loading dialog.
 */
package login

import android.text.TextUtils
import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.login.login.LoginRequest
import com.zenderex.loading.dialog.LoadingDialog

/**
 * 发送验证码
 */
suspend fun PostCodeEvent.sendCaptchaCoroutine(request: LoginRequest) {
    val res = if (method.isEmail()) {
        val r = ServiceHub.http.login().sendEmailCaptcha(phone)
        r.isSuccess to r.exceptionOrNull()?.message
    } else {
        // The SMS call returns raw JSON, which is parsed here as BaseResponse<String> through the
        // type token.
        val str = ServiceHub.http.login().sendSms(phone)
        val response = GsonHelper.gson.fromJson<BaseResponse<String>>(
            str, ResponseStringTypeToken().type
        )
        response.isSuccessful to response.message
    }
    if (res.first) {
        showToast(getStringRes(R.string.verification_code_sending_successful_2a9dbf))
        sent = true
        request.postResult(this)
    } else {
        var error = res.second
        // With no server message, a generic failure text is shown and no field check is made; a
        // server message goes to checkMethodInput first.
        if (TextUtils.isEmpty(error)) {
            error = getStringRes(R.string.verification_code_sending_failed_152bbc)
        } else {
            request.checkMethodInput(method, error)
        }
        showToast(error.orEmpty())
        sent = false
        request.postResult(this)
    }
    LoadingDialog.dismiss()
}
