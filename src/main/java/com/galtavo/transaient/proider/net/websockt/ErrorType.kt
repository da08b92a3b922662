package com.galtavo.transaient.proider.net.websockt

/**
 * Ways a WebSocket connection can fail; only CONNECT_FAIL carries a cause.
 */
sealed class ErrorType {
    /**
     * WebSocket 连接失败
     * @param t 导致连接失败的底层异常
     */
    data class CONNECT_FAIL(val t: Throwable) : ErrorType()

    /**
     * WebSocket 连接超时
     */
    object CONNECT_TIMEOUT : ErrorType()

}
