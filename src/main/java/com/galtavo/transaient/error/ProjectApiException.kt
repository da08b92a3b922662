/*
 * Models API failures as an abstract exception with a string code (default "-1"), an optional
 * cause and a mutable origin tag. Its constructor is private, so only the nested subclasses can
 * extend it. The timeout, network and empty-data subclasses take a translated message when they
 * are constructed. ProjectException reads getDirectMessage when it wraps one of these.
 */
package com.galtavo.transaient.error

import android.text.TextUtils
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt

abstract class ProjectApiException private constructor(
    val code: String = "-1",
    errorMsg: String?,
    cause: Throwable? = null
) : Exception(
    errorMsg,
    cause
) {
    var from: String? = null
    /**
     * The result is never null: it is the exception's own message if that is non-empty, else the
     * cause's message, else an empty string.
     */
    fun getDirectMessage(): String {
        return if (TextUtils.isEmpty(message)) {
            cause?.message ?: ""
        } else {
            message ?: ""
        }
    }

    /**
     * Exception.toString already includes the message, so the message appears twice in the output.
     */
    override fun toString(): String {
        return super.toString() + "  code=" + code + " errorMsg=" + message + " from=" + from + " cause=" + cause
    }

    // default api exception
    class DefaultApiException(
        code: String = "-1",
        errorMsg: String = "",
        cause: Throwable? = null
    ) : ProjectApiException(code, errorMsg, cause)

    // 请求超时
    class TimeOutException : ProjectApiException(errorMsg = TranslateExt.getTranslate(R.string.request_timeout_bdf53f))

    //  网络异常
    class NetWorkException(cause: Throwable? = null) :
        ProjectApiException(errorMsg = TranslateExt.getTranslate(R.string.network_exception_44ed62), cause = cause)

    class HeadsetException(
        code: String = "-1",
        errorMsg: String = ""
    ) : ProjectApiException(code, errorMsg)

    //数据为空
    class EmptyApiException :
        ProjectApiException(errorMsg = TranslateExt.getTranslate(R.string.data_is_empty_a1751c))

    class JobCancellationException(
        code: String = "-1",
        errorMsg: String = ""
    ) : ProjectApiException(code, errorMsg)
}
