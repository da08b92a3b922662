package com.galtavo.transaient.proider.net

import app.error.AppException
import app.error.requestWithResult
import com.galtavo.transaient.proider.entity.BaseResponse
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The back-end calls of the interactors. Each runs [block] under requestWithResult's time limit,
 * logged under [tag]; a failed or timed-out call is a failure whose source is [tag].
 */
suspend fun <R> withRawTimeout(tag: String, block: suspend () -> BaseResponse<R>?): Result<R?> =
    Unit.requestWithResult(tag = tag) { block() }

/** As [withRawTimeout], for calls whose answer must carry data: none is an EmptyResponseException. */
suspend fun <R> requestWithTimeout(tag: String = "", block: suspend () -> BaseResponse<R>?): Result<R> =
    withRawTimeout(tag, block).fold(
        { data -> if (data == null) Result.failure(EmptyResponseException(0).apply { this.tag = tag }) else Result.success(data) },
        { Result.failure(it) }
    )

suspend fun <R> safeRequest(tag: String, block: suspend () -> BaseResponse<R>?): Result<R> =
    requestWithTimeout(tag, block)

/** A successful answer that carries no data. */
class EmptyResponseException(code: Int) : AppException(code.toString(), "empty response", null) {
    var tag: String? = null
}

private val JSON = "application/json; charset=utf-8".toMediaType()

fun String.toJsonRequestBody(): RequestBody = toRequestBody(JSON)

fun JsonObject.toRequestBody(): RequestBody = toString().toJsonRequestBody()
