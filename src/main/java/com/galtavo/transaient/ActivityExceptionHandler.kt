package com.galtavo.transaient

import app.error.RequestHelper
import app.error.WrappedException
import app.loadstate.ErrorInfo
import app.loadstate.PageStateHost
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A page's coroutine error handler: a failure other than a cancellation is logged and shown on the
 * page's error page, on the main thread.
 */
class ActivityExceptionHandler(private val page: PageStateHost) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is CancellationException || exception.cause is CancellationException) return
        val appException = RequestHelper.toAppException(exception)
        Log.e("ActivityExceptionHandler", "error: $exception from=${appException.source.orEmpty()}")
        ThreadUtils.runOnUiThread { page.showError(ErrorInfo(WrappedException(null, appException, 1).message, null, null, 6)) }
    }
}
