/*
 * Treats a throwable as timeout-like when it is an AppException with code "1009", or when its
 * message has the exact phrase 任务执行超时, or "timeout" or "notify" in any letter case.
 */
package com.galtavo.transaient

import app.error.AppException

fun TimeoutErrorPredicate(throwable: Throwable): Boolean {
    val appException = throwable as? AppException
    val errorMessage = appException?.message ?: throwable.message.orEmpty()
    return appException?.code == "1009" ||
        errorMessage.contains("任务执行超时", ignoreCase = false) ||
        errorMessage.contains("timeout", ignoreCase = true) ||
        errorMessage.contains("notify", ignoreCase = true)
}
