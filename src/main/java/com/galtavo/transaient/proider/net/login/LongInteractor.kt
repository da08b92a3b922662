/*
 * Builds login and account request bodies as Gson JSON objects and sends them through an injected
 * HomeService. Most methods put their arguments under fixed keys, turn the object into a request
 * body with toRequestBody, and run the service call inside requestWithTimeout with a tag naming
 * the operation. sendSms instead calls the service directly and returns the raw response text,
 * logging it when output logging is on. The class keeps no state of its own beyond the service.
 */
package com.galtavo.transaient.proider.net.login

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.HomeService
import com.galtavo.transaient.proider.net.toRequestBody
import com.google.gson.JsonObject
import com.galtavo.transaient.proider.net.requestWithTimeout

class LongInteractor(private val generalService: HomeService) {

    /**
     * 修改邮箱
     */
    suspend fun changeEmail(email: String, code: String) = requestWithTimeout("changeEmail") {
        val json = JsonObject()
        // The new address goes under "newEmail", while emailLogin, sendEmailCaptcha and
        // verifyEmailCode send it as "email".
        json.addProperty("newEmail", email)
        json.addProperty("code", code)
        generalService.changeEmail(json.toRequestBody())
    }

    /**
     * 修改手机号
     */
    suspend fun changeMobile(phone: String, code: String) = requestWithTimeout("changeMobile") {
        val json = JsonObject()
        // The new number goes under "newMobile", while doLogin, sendSms and verifySms send it as
        // "mobile".
        json.addProperty("newMobile", phone)
        json.addProperty("code", code)
        generalService.changeMobile(json.toRequestBody())
    }

    /**
     * 注销账号
     */
    suspend fun deleteAccount(code: String? = null, mailCode: String? = null) = requestWithTimeout("deleteAccount") {
        val json = JsonObject()
        // Null and empty codes are left out rather than sent as empty strings, so with neither
        // code given the body is just {}.
        if(!code.isNullOrEmpty()) {
            json.addProperty("code", code)
        }
        if(!mailCode.isNullOrEmpty()) {
            json.addProperty("mailCode", mailCode)
        }
        generalService.deleteAccount(json.toRequestBody())
    }

    /**
     * 登录
     */
    suspend fun doLogin(phone: String, code: String) = requestWithTimeout("doLogin") {
        val json = JsonObject()
        json.addProperty("mobile", phone)
        json.addProperty("code", code)
        generalService.doLogin(json.toRequestBody())
    }

    /**
     * 邮箱登录
     */
    suspend fun emailLogin(email: String, code: String) = requestWithTimeout("emailLogin") {
        val json = JsonObject()
        json.addProperty("email", email)
        json.addProperty("code", code)

        generalService.emailLogin(json.toRequestBody())
    }

    /**
     * 获取一般个人资料
     */
    suspend fun info() = requestWithTimeout("info") {
        generalService.info()
    }

    /**
     * 检查ip
     */
    suspend fun ipCheck() = requestWithTimeout("ipCheck") { generalService.ipCheck() }

    /**
     * 注销登录
     */
    suspend fun logout() = requestWithTimeout("logout") { generalService.logout() }

    /**
     * 发送邮箱验证码
     */
    suspend fun sendEmailCaptcha(email: String) = requestWithTimeout("sendEmailCaptcha") {
        val json = JsonObject()
        json.addProperty("email", email)

        generalService.sendEmailCaptcha(json.toRequestBody())
    }

    /**
     * 发送短信
     */
    suspend fun sendSms(phone: String): String {
        val json = JsonObject()
        json.addProperty("mobile", phone)
        // Unlike the other calls, this one is not wrapped in requestWithTimeout. string() reads
        // the whole response body, and apply returns that same text after the optional log.
        return generalService.sendSms(json.toRequestBody()).string().apply {
            // The response text is logged under the tag "Atmosphere" only when isOutLog() returns
            // true.
            if (ProviderApplicationInfo.isOutLog()) {
                Log.i("Atmosphere", "tag=sendSms 请求结果=$this")
            }
        }
    }

    /**
     * 验证邮箱验证码
     */
    suspend fun verifyEmailCode(email: String, code: String) = requestWithTimeout("verifyEmailCode") {
        val json = JsonObject()
        json.addProperty("email", email)
        json.addProperty("code", code)

        generalService.verifyEmailCode(json.toRequestBody())
    }

    /**
     * 验证短信验证码
     */
    suspend fun verifySms(phone: String, code: String) = requestWithTimeout("verifySms") {
        val json = JsonObject()
        json.addProperty("mobile", phone)
        json.addProperty("code", code)
        generalService.verifySms(json.toRequestBody())
    }
}
