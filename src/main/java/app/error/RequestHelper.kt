/*
 * Runs network calls in coroutines and folds their failures into AppException results.
 * requestWithResult wraps a suspend call in a timeout and turns its BaseResponse into a Result.
 * Any thrown error goes through toAppException, and every failure is tagged with the caller's tag.
 * launchWithContext starts coroutines on Dispatchers.Default with a default error handler unless
 * the caller supplies one. RequestHelper exposes these as static methods for Java callers.
 */
package app.error

import android.net.ParseException
import app.ble.notify.CoroutineErrorHandler
import app.network.NetworkFailureException
import com.blankj.utilcode.util.GsonUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.interceptor.ErrorHandlingInterceptor
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.CoroutineContext

/**
 * Waits [beginTime] ms per round, at most [count] rounds, as long as [begin] returns true.
 */
suspend fun repeatWhile(beginTime: Long, count: Int, begin: () -> Boolean) {
    // begin is checked before the count. With count 3 and begin always true, begin is called 4
    // times and the loop waits 3 times; with count 0 it is still called once and the loop never
    // waits.
    var c = 0
    while (begin.invoke() && c < count) {
        delay(beginTime)
        c++
    }
}

/**
 * 拓展方法：将任意异常实例转化成AppException
 */
fun Throwable.toAppException(): AppException {
    // SSLHandshakeException is also an SSLException, and both map to NetworkException. Anything
    // unmatched falls to else and becomes an ApiException wrapping the original.
    return when (this) {
        is AppException -> this
        is HttpException -> NetworkException(this)
        is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> ApiException(null, null, this, 3)

        is ConnectException -> NetworkException(this)
        is SSLHandshakeException -> NetworkException(this)
        is SSLException -> NetworkException(this)
        is SocketException -> NetworkException(this)
        is SocketTimeoutException -> NetworkException(this)
        is UnknownHostException -> NetworkException(this)
        is NetworkFailureException -> NetworkException(this)
        else -> {
            // Job cancellation is matched by class name because that class is internal to
            // kotlinx.coroutines. The match is case-sensitive and also accepts any name that
            // contains it.
            if (this.javaClass.name.contains("JobCancellationException", false)) {
                CodedException("-1", "", null, 4)
            } else {
                ApiException(null, null, this, 3)
            }
        }

    }
}

fun CoroutineScope.launchWithContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Plus keeps the right-hand element for each key, so even with Default added first, a
    // dispatcher inside context still wins.
    return if (context[CoroutineExceptionHandler] != null || context is CoroutineExceptionHandler) {
        if (context is CoroutineDispatcher) {
            launch(context, block = block)
        } else {
            launch(
                Dispatchers.Default + context, block = block
            )
        }
    } else {
        // no exception handler given: add the default one
        launch(
            Dispatchers.Default
                    + context + CoroutineErrorHandler(1), block = block
        )
    }
}

fun CoroutineScope.launchDefault(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launchWithContext(Dispatchers.Default, block)
}

/**
 * Returns success with data, which may be null, only when the response reports isSuccessful. A
 * null response, a failing code, a timeout (default 10 000 ms) or any thrown error each become a
 * failure whose source is tag.
 */
suspend inline fun <reified T : Any, R> T.requestWithResult(
    timeout: Long = 1000 * 10,
    tag: String? = null,
    crossinline block: suspend T.() -> BaseResponse<R>?,
): Result<R?> {
    return try {
        val response = withTimeout(timeout) { block() }
        if (ProviderApplicationInfo.isOutLog()) {
            Log.i(
                "Atmosphere",
                "tag=$tag 请求结果=${GsonUtils.getGson().toJson(response)}"
            )
        }
        if (response == null) {
            Result.failure(NetworkException(0).apply {
                source = tag
            })
        } else if (response.isSuccessful) {
            Result.success(response.data)
        } else {
            val code = response.code ?: "-1"
            // These two codes also trigger ErrorHandlingInterceptor's token-invalid handling
            // before the failure is returned; a missing code is read as "-1".
            if (code == "1006" || code == "11015") {
                ErrorHandlingInterceptor.handleTokenInvalid(code)
            }
            Result.failure(ApiException(response.code ?: "-1", response.message ?: "", null).also {
                it.source = tag
            })
        }
    } catch (e: TimeoutCancellationException) {
        Result.failure(NetworkException(2).apply {
            source = tag
        })
    } catch (apiException: Throwable) {
        if (ProviderApplicationInfo.isOutLog()) {
            apiException.printStackTrace()
            Log.e("AAAAAAAAAAAA", "${tag} runTry error:${apiException.message ?: ""}")
        }
        Result.failure(apiException.toAppException().also {
            it.source = tag
        })
    }
}

/** The helpers above in the form most callers use: RequestHelper.launchDefault(scope, block). */
object RequestHelper {
    @JvmStatic
    fun launchDefault(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchDefault(block)

    @JvmStatic
    fun launchWithContext(
        scope: CoroutineScope,
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launchWithContext(context, block)

    /** Runs [block] in [scope] on the scope's own dispatcher (a page's: the main thread) under [handler]. */
    @JvmStatic
    fun launchSafely(scope: CoroutineScope, handler: CoroutineExceptionHandler, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(handler, block = block)

    /** Runs a page's request [task] in [scope], off the main thread, under the default error handler. */
    @JvmStatic
    fun launchRequest(scope: CoroutineScope, task: suspend CoroutineScope.() -> Unit): Job = scope.launchDefault(task)

    @JvmStatic
    fun toAppException(throwable: Throwable): AppException = throwable.toAppException()

    /**
     * The call is qualified with the package because an unqualified call here would resolve to
     * this method and recurse.
     */
    @JvmStatic
    suspend fun repeatWhile(beginTime: Long, count: Int, begin: () -> Boolean) =
        app.error.repeatWhile(beginTime, count, begin)
}
