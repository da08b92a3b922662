/*
 * Decompresses response bodies whose Content-Encoding header contains "gzip" (case-sensitive
 * match) by wrapping the body source in a GzipSource, so data is inflated lazily as the caller
 * reads it. The header is then removed so later stages treat the body as plain. Responses without
 * a body or without that encoding pass through unchanged.
 */
package com.galtavo.transaient.proider.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.GzipSource
import okio.buffer

/**
 * GZIP解压缩拦截器，用于处理服务器返回的gzip压缩数据
 * 检查Content-Encoding头，如果是gzip则自动解压
 */
class GzipInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        
        // 执行请求
        val response = chain.proceed(originalRequest)
        
        // 检查是否需要解压
        val responseBody = response.body ?: return response
        val contentEncoding = response.header("Content-Encoding")
        
        // 如果不是gzip编码，直接返回原响应
        if (contentEncoding == null || !contentEncoding.contains("gzip")) {
            return response
        }
        
        // 解压gzip数据
        val gzipSource = GzipSource(responseBody.source())
        // Length -1 marks the decompressed size as unknown, since the compressed Content-Length no
        // longer applies.
        val decompressedResponseBody = ResponseBody.create(
            responseBody.contentType(),
            -1L,
            gzipSource.buffer()
        )
        
        // 创建新的响应，包含解压后的body
        return response.newBuilder()
            .removeHeader("Content-Encoding")
            .body(decompressedResponseBody)
            .build()
    }
}
