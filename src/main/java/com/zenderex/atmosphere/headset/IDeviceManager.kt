package com.zenderex.atmosphere.headset

import android.text.TextUtils
import app.error.AppException
import app.error.ErrorMsgException
import com.zenderex.atmosphere.headset.server.errorToString

/**
 * 抛出「无设备」错误（错误码 200000）；[msg] 为空时使用该错误码的默认文案，[from] 记录调用来源。
 */
fun createNoDeviceError(from: String, msg: String? = ""): Nothing {
    var message = msg
    // TextUtils.isEmpty is true for both null and "", so either falls back to the text for code
    // 200000.
    if (TextUtils.isEmpty(message)) {
        message = errorToString(200000)
    }
    val error: AppException = ErrorMsgException(
        "200000",
        message!!
    )
    error.from = from
    throw error
}
