/*
 * Coroutine exception handler registered under the constructor's key: cancellations are dropped,
 * other failures are optionally printed and turned into a "runTry error:" message passed to a_2.B.
 */
package com.galtavo.transaient

import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.error.handleException
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程异常处理器：忽略取消异常，其余异常转换后记录日志。
 */
class SetEarphoneAppModeExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Checking the cause as well also drops a cancellation wrapped inside another exception,
        // so cancelled coroutines produce no report.
        if (exception is CancellationException || exception.cause is CancellationException) {
            return
        }
        // Only the stack print depends on this flag; the message below is built either way.
        if (ProviderApplicationInfo.isOutLog) {
            exception.printStackTrace()
        }
        val pae = handleException(exception)
        val sb = StringBuilder("runTry error:")
        val detail = androidx.core.animation.a_2.o(exception, sb, "  from=", pae)
        // The elvis keeps a null detail from being appended as the literal text null.
        androidx.core.animation.a_2.B(sb.append(detail ?: ""), "ErrorCoroutineExceptionHandler", null,
            4, null, null, pae, 1, null)
    }
}
