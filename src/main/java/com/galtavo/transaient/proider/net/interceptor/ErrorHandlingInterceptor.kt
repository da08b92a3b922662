/*
 * Inspects non-streaming responses after the rest of the chain has run. It buffers the body in
 * memory as UTF-8 text, rewrites HTTP 400 replies into a 200 whose body is BaseResponse JSON, and
 * reads the top-level errCode field of other 2xx replies. When that code is 1006 or 11015, the
 * companion's handleTokenInvalid switches to visitor mode and shows a confirmation dialog on the
 * UI thread; confirming it routes to the login page and closes other activities. A volatile flag,
 * set under a shared lock, lets only one such flow run at a time across all instances.
 * Event-stream responses and bodies that cannot be buffered pass through without these checks.
 */
package com.galtavo.transaient.proider.net.interceptor

import app.reflect.getStringRes
import agreement.AgreementUpdater
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.user.switchVisitor
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.protocol.IFunctionFinish
import com.zenderex.atmosphere.protocol.ILoginAgreement
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.therouter.router.gson
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.nio.charset.Charset

/**
 * 错误处理拦截器
 * 功能：
 * 1. 统一检测 token 失效（errCode: 1006 / 11015），弹窗提示并跳转登录
 * 2. 处理 HTTP 400 错误，转换为 BaseResponse<T> 格式，HTTP 状态码改为 200
 *    - 无法解析时转换为：{"code":"1000","message":"..."}
 */
class ErrorHandlingInterceptor : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        
        // 跳过 SSE 流式响应的处理（避免 response body 被消费）
        if (isSseResponse(response)) {
            // Returning before cacheResponse leaves the event stream unread, so the caller can
            // still consume it incrementally.
            return response
        }
        
        val clonedResponse: Response
        var originalBodyString: String? = null
        
        try {
            // 缓存 response body（使用辅助方法）
            val cached = cacheResponse(response)
            clonedResponse = cached.first
            originalBodyString = cached.second
        } catch (e: IOException) {
            // IO 异常：直接返回原响应
            e.printStackTrace()
            // Reached when the body is null, because cacheResponse throws IOException for that, or
            // when reading the body fails; the untouched response is returned.
            return response
        } catch (e: IllegalStateException) {
            // IllegalStateException: response body 已被关闭，进行安全处理
            Log.e("ErrorHandlingInterceptor", "Cannot process closed response", e)
            // Replaces the closed body with an empty one that keeps the original content type, so
            // callers get a readable zero-length body instead of a closed one.
            return response.newBuilder().body(response.body?.contentType().let { contentType ->
                ByteArray(0).toResponseBody(contentType)
            }).build()
        }
        
        // 处理HTTP 400错误：转换为BaseResponse<T>格式
        if (clonedResponse.code == 400 && !clonedResponse.isSuccessful) {
            try {
                val gson = GsonHelper.gson
                
                // 尝试将body解析为BaseResponse<T>（如果服务端已经返回了正确格式）
                val baseResponse = gson.fromJson(originalBodyString, BaseResponse::class.java)
                
                // 构建新的响应：将HTTP状态码改为200，body改为BaseResponse格式
                val newResponse = clonedResponse.newBuilder()
                    .code(200)
                    .message("OK")
                    .body(gson.toJson(baseResponse).toResponseBody())
                    .build()
                
                return newResponse
            } catch (e: JsonSyntaxException) {
                // JSON解析失败，说明body不是BaseResponse格式，构造BaseResponse格式
                val baseResponse = BaseResponse<Any>().apply {
                    // Example: a 400 whose body is plain text or HTML fails to parse, so the
                    // caller receives a 200 with code "1000" and the parser's exception text as
                    // message.
                    code = "1000"  // 通用错误code，表示400错误
                    message = e.message   // 使用异常信息
                }
                
                // Here `gson` resolves to the imported top-level gson, not the GsonHelper
                // instance, because that local val is declared inside the try block and is out of
                // scope in this catch.
                val newResponse = clonedResponse.newBuilder()
                    .code(200)
                    .message("Bad Request")
                    .body(gson.toJson(baseResponse).toResponseBody())
                    .build()
                
                return newResponse
            }
        }
        
        // 成功响应：检查业务层 token 失效（errCode: 1006 / 11015）
        if (clonedResponse.isSuccessful) {
            request.url
            // Only 2xx responses get the token check; other statuses such as 500 skip both
            // branches and are returned as the buffered copy at the end.
            try {
                // 从响应体字符串中解析 JSON 并检查 errCode
                val errCode = getJsonField(originalBodyString, "errCode")
                
                // 检查业务层的 token 失效错误码
                if (isTokenExpired(errCode)) {
                    // isTokenExpired is true only for a non-null matching string, so toString here
                    // yields "1006" or "11015".
                    handleTokenInvalid(errCode.toString())
                }
            } catch (e: Exception) {
                // JSON 解析异常或其他异常，记录但继续返回响应
                e.printStackTrace()
            }
        }
        
        // The buffered copy is returned because cacheResponse has already drained the original
        // source into memory.
        return clonedResponse
    }
    
    /**
     * 将 Response body 缓存到内存中，并返回 Response 和 body 字符串
     * 
     * @param response 原始的 Response 对象
     * @return Pair 包含 Response 和 Response body 的字符串形式
     */
    private fun cacheResponse(response: Response): Pair<Response, String> {
        val originalBody = response.body ?: throw IOException("Empty response body")
        val source = originalBody.source()
        // request(Long.MAX_VALUE) pulls the whole body into the source's buffer, so large bodies
        // are held fully in memory. Cloning lets readString consume the copy rather than the
        // source's own bytes.
        source.request(Long.MAX_VALUE)  // 读取所有内容到缓冲区
        val buffer = source.buffer.clone()
        
        // 将 buffer 内容转换为字符串（用于JSON解析）
        val charset = Charset.forName("UTF-8")
        // Decoded as UTF-8 whatever charset the Content-Type declares.
        val text = buffer.readString(charset)
        
        // 使用缓冲区内容重建 response body（用于返回给调用者）
        val newBody = text.toResponseBody(originalBody.contentType())
        val newResponse = response.newBuilder()
            .body(newBody)
            .build()
        
        return Pair(newResponse, text)
    }
    
    /**
     * 从 JSON 字符串中提取指定字段的值
     * 使用 JsonParser 进行解析
     */
    private fun getJsonField(
        json: String?,
        fieldName: String
    ): String? {
        return try {
            // 简单的 JSON 解析，不依赖 Gson 的类型转换
            val parsedElement = JsonParser.parseString(json)
            if (parsedElement is JsonObject) {
                val fieldValue = parsedElement[fieldName]
                // asString turns a JSON number into text, so {"errCode":1006} yields "1006". An
                // explicit null yields null, and an object value throws and also ends as null.
                if (fieldValue != null && !fieldValue.isJsonNull) fieldValue.asString else null
            } else {
                null
            }
        } catch (e: Exception) {
            // 字符串解析失败时返回 null，不抛出异常
            null
        }
    }
    
    /**
     * 检查响应是否为 SSE（Server-Sent Events）流式响应
     * SSE 响应需要跳过 body 读取，避免消费 response body
     */
    private fun isSseResponse(response: Response): Boolean {
        val contentType = response.header("Content-Type") ?: return false
        // The match ignores case and parameters, so "text/event-stream; charset=utf-8" counts as
        // SSE.
        return contentType.contains("text/event-stream", ignoreCase = true)
    }
    
    /**
     * 检查业务响应码是否表示 token 已过期
     * @param errCode 业务响应码
     * @return true 如果 token 已过期，false 否则
     */
    private fun isTokenExpired(errCode: String?): Boolean {
        // 1006: token 失效，11015: 登录状态变更
        return errCode == "1006" || errCode == "11015"
    }
    
    companion object {
        private const val TAG = "ErrorHandling"
        
        @Volatile
        private var isHandling = false // 标记是否已经处理

        private val tokenLock = Any()
        
        /**
         * 检查是否有处理正在进行中
         * @return true 如果有处理正在进行中，false 否则
         */
        fun hasHandling(): Boolean {
            return isHandling
        }
        
        /**
         * 重置处理标记
         */
        fun resetHandling() {
            isHandling = false
        }

        fun handleTokenInvalid(errCode: String) {
            Log.e(TAG, "response:1")
            // The lock makes the check-and-set of isHandling atomic, so concurrent expired-token
            // responses start at most one dialog flow. Later callers hit the early return until
            // the flag is reset.
            synchronized(tokenLock) {
                if (isHandling) {
                    Log.e(TAG, "response:3")
                    return
                }
                Log.e(TAG, "response:4")
                isHandling = true
                try {
                    // Visitor mode is switched on the calling thread before any UI work is posted.
                    switchVisitor("tokenExpire")
                    val top = ActivityUtils.getTopActivity()
                    // When an ILoginAgreement activity is already on top, no dialog is shown and
                    // the flag is cleared at once in the else branch.
                    if (top !is ILoginAgreement) {
                        var title = ""
                        var subTitle = ""
                        // 11015 selects the login-state-changed texts; any other code, i.e. 1006,
                        // selects the timeout texts.
                        if (TextUtils.equals(errCode, "11015")) {
                            title = getStringRes(R.string.account_login_state_changed)
                            subTitle = getStringRes(R.string.account_login_state_changed_detail)
                        } else {
                            title = getStringRes(R.string.account_timeout)
                            subTitle = getStringRes(R.string.timeout_and_login_again)
                        }
                        // stopRecord runs on the current thread, before the dialog is posted to
                        // the UI thread.
                        AgreementUpdater.getAppInterface().stopRecord()
                        ThreadUtils.runOnUiThread {
                            try {
                                val iInterface: IAppInterface = AgreementUpdater.getAppInterface()
                                // A null top activity also passes the check above; top!! then
                                // throws inside this try, and the catch below clears the flag.
                                iInterface.showConfirmTipDialog(
                                    top!!,
                                    title,
                                    subTitle,
                                    getStringRes(R.string.dialog_confirm)
                                ) {
                                    // 重置处理标记，允许后续的 token 失效处理
                                    resetHandling()
                                    
                                    // 获取最新的顶端活动，防止之前的 activity 已销毁
                                    val top = ActivityUtils.getTopActivity()
                                    // The top activity is read again at confirm time, since the
                                    // one captured earlier may have been destroyed while the
                                    // dialog was open.
                                    if (top !is ILoginAgreement) {
                                        // 启动登录页面，跳转后关闭非登录相关的 activity
                                        ServiceHub.getRouter().startLauncher(LinkBuilder.builder(top)
                                            .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/login"))
                                            .setRouterGoAfterCallback {
                                                // Runs only after navigation. Activities
                                                // implementing IFunctionFinish are force-finished
                                                // even if they also implement ILoginAgreement,
                                                // because that check comes first; other non-login
                                                // activities get a normal finish.
                                                ActivityUtils.getActivityList().forEach { activity ->
                                                    if (activity is IFunctionFinish) {
                                                        activity.forceFinishActivity()
                                                    } else if (activity !is ILoginAgreement) {
                                                        activity.finish()
                                                    }
                                                }
                                            })
                                    }
                                }
                            } catch (e: Exception) {
                                // Clearing the flag here keeps a failed dialog from blocking all
                                // later token-expiry handling.
                                resetHandling()  // 异常时也重置标记
                                e.printStackTrace()
                            }
                        }
                    } else {
                        resetHandling()
                    }
                } catch (e: Exception) {
                    // Failures before the UI post land here and are only printed.
                    e.printStackTrace()
                }
            }
        }
    }
}
