/*
 * Long supplier that always returns zero on every call.
 */
package com.zenderex.atmosphere.headset.av

private object WorkerZeroLongSupplier : () -> Long {
        override fun invoke(): Long = 0L
    }
