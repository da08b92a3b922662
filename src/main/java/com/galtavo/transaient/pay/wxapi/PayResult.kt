/*
 * Represents a payment outcome as success, cancellation, or failure carrying a message.
 */
package com.galtavo.transaient.pay.wxapi

sealed class PayResult {
    object Success : PayResult()
    object Cancelled : PayResult()
    data class Failed(val message: String) : PayResult()
}
