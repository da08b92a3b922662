/*
 * Represents a payment outcome as a status plus an optional message; only failures carry text.
 */
package com.galtavo.transaient.basepaylibrary

data class PayResource(val status: PayStatus, val message: String?) {
    companion object {

        fun success() = PayResource(PayStatus.SUCCESS, null)

        fun failed(msg: String) = PayResource(PayStatus.FAILED, msg)

        fun cancel() = PayResource(PayStatus.CANCEL, null)
    }
}
