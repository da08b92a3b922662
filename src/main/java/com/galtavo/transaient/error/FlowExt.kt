/*
 * Turns coroutine and HTTP failures into ProjectApiException values held in Result, instead of
 * letting them escape as thrown errors. runHttpTryData runs a request under a timeout and maps the
 * BaseResponse, or any thrown error, into a Result, tagging the failure with the caller's tag.
 * launchTry and launchIn start coroutines on Dispatchers.IO and attach a logging exception handler
 * when none is given. or, zip, dispatch and andThen chain Result values, and circularWait polls a
 * condition with fixed delays.
 */
package com.galtavo.transaient.error

import android.net.ParseException
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.interceptor.ErrorHandlingInterceptor
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import app.error.NetworkException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException
import retrofit2.HttpException

/**
 * Empty class with no members; all behavior here is in top-level functions.
 */
class FlowExt

inline fun ErrorCoroutineExceptionHandler(
    crossinline handler: (CoroutineContext, Throwable) -> Unit,
): CoroutineExceptionHandler = object :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancellation, whether direct or as the cause, is treated as a normal stop, so nothing is
        // logged and the handler is never called.
        if (exception is CancellationException || exception.cause is CancellationException) {
            return
        }
        if (ProviderApplicationInfo.isOutLog()) {
            exception.printStackTrace()
        }
        val handleException = exception.handleException()

        com.galtavo.transaient.ext.Log.e(
            "ErrorCoroutineExceptionHandler",
            "runTry error:" + exception.message + "  from=" + (handleException.message ?: "")
        )
        // The handler receives the normalized error wrapped in a ProjectException, not the
        // original throwable.
        handler(context, ProjectException(null, handleException))
    }

}

suspend inline fun <V, S, R : BaseResponse<S>> V.runHttpTryData(
    time: Long = 10000,
    tag: String? = null,
    crossinline block: suspend V.() -> R,
): Result<S> {
    return try {
        // withTimeoutOrNull returns null when the time limit runs out, which is why a null result
        // below is read as a timeout; the default limit is 10000 ms.
        val invoke = withTimeoutOrNull(time) {
            block.invoke(this@runHttpTryData)
        }
        if (ProviderApplicationInfo.isOutLog()) {
            com.galtavo.transaient.ext.Log.i("Atmosphere", "tag=$tag 请求结果=${GsonUtils.getGson().toJson(invoke)}")
        }
        if (invoke?.isSuccessful == true) {
            @Suppress("UNCHECKED_CAST")
            Result.success(invoke.data as S)
        } else if (invoke == null) {
            // 超时
            Result.failure(ProjectApiException.TimeOutException().apply { from = tag })
        } else {
            // A missing code becomes "-1", so the failure always carries a code. For "1006" or
            // "11015", token-invalid handling runs first, and a failure is still returned
            // afterwards.
            val code = invoke.code?:"-1"
            if (code == "1006"||code == "11015") {
                // 登录过时
                ErrorHandlingInterceptor.handleTokenInvalid(code)
            }
            Result.failure(
                ProjectApiException.DefaultApiException(
                    code,
                    invoke.message ?: ""
                ).apply {
                    from = tag
                }
            )
        }
    } catch (e: TimeoutCancellationException) {
        Result.failure(ProjectApiException.TimeOutException().apply {
            from = tag
        })
    } catch (throwable: Throwable) {
        if (ProviderApplicationInfo.isOutLog()) {
            throwable.printStackTrace()
            Log.e(
                "AAAAAAAAAAAA",
                tag + " runTry error:" + (throwable.message ?: "")
            )
        }
        // Every other error is normalized by handleException, then stamped with tag.
        val handleException = throwable.handleException()
        Result.failure(handleException.apply {
            from = tag
        })
    }
}

fun <T> Flow<T>.launchIn(
    scope: CoroutineScope,
    collector: FlowCollector<T>
): Job = scope.launchTry {
    // Relies on the defaults of launchTry, so collection runs on Dispatchers.IO with the logging
    // handler attached.
    collect(collector)
}

fun CoroutineScope.launchTry(
    context: CoroutineContext = Dispatchers.IO,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Elements later in a context sum win, so a dispatcher inside context overrides IO. For
    // example, launchTry(Dispatchers.Main) runs on Main with the empty-callback handler.
    return if (context[CoroutineExceptionHandler] == null && context !is CoroutineExceptionHandler) {
        launch(Dispatchers.IO + context + ErrorCoroutineExceptionHandler { _, _ ->
        }, block = block)
    } else {
        if (context is CoroutineDispatcher) {
            launch(context, block = block)
        } else {
            // IO is added last here, so it replaces any dispatcher inside context. For example,
            // Main plus a handler still runs on IO.
            launch(context = context + Dispatchers.IO, block = block)
        }
    }
}

fun Throwable.handleException(): ProjectApiException {
    return when (val e = this) {
        is ProjectApiException -> e
        is HttpException -> ProjectApiException.NetWorkException(e)
        is JsonParseException,
        is JSONException,
        is ParseException,
        is MalformedJsonException -> ProjectApiException.DefaultApiException(cause = e)

        is ConnectException -> ProjectApiException.NetWorkException(e)
        is SSLHandshakeException -> ProjectApiException.NetWorkException(e)
        is SSLException -> ProjectApiException.NetWorkException(e)
        is SocketException -> ProjectApiException.NetWorkException(e)
        is SocketTimeoutException -> ProjectApiException.NetWorkException(e)
        is UnknownHostException -> ProjectApiException.NetWorkException(e)
        is NetworkException -> ProjectApiException.NetWorkException(e)

        else -> {
            // Matched by class name rather than type; other unknown errors keep the original as
            // their cause.
            if (e.javaClass.name.contains("JobCancellationException"))
                ProjectApiException.JobCancellationException()
            else ProjectApiException.DefaultApiException(cause = e)
        }
    }
}

inline fun <V> Result<V>.or(other: Result<V>): Result<V> {
    // other is an ordinary argument, so it is evaluated even when this Result succeeds.
    return if (this.isSuccess) this else other
}

inline fun <V> zip(block: () -> V): Result<V> {
    return try {
        // Catches every Throwable, cancellation included, and returns it as a failure.
        Result.success(value = block())
    } catch (e: Throwable) {
        Result.failure(exception = e)
    }
}

inline fun <V, E> Result<V>.dispatch(transform: (V) -> E): Result<E> {
    return if (this.isSuccess) {
        try {
            // Works like map, except that an exception thrown by transform becomes a failure. For
            // example, success("a") with toInt gives a failure holding NumberFormatException.
            Result.success(transform(getOrThrow()))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    } else {
        // A failed Result always has an exception, so !! holds here; the failure is re-wrapped
        // only to change the value type.
        Result.failure(exceptionOrNull()!!)
    }
}

inline fun <V, E> Result<V>.andThen(transform: (V) -> Result<E>): Result<E> {
    return if (this.isSuccess) {
        // Unlike dispatch, an exception thrown by transform is not caught and propagates to the
        // caller.
        transform(getOrThrow())
    } else {
        Result.failure(exceptionOrNull()!!)
    }
}

suspend inline fun circularWait(
    time: Long,
    refreshNum: Int,
    crossinline call: () -> Boolean
) {
    // The condition is checked before the retry count on every pass
    var i = 0
    // call runs up to refreshNum + 1 times with at most refreshNum delays. With refreshNum = 3 and
    // call always true, there are 4 calls and a total wait of 3 × time; with refreshNum = 0, there
    // is one call and no delay.
    while (call() && i < refreshNum) {
        delay(time)
        i++
    }
}
