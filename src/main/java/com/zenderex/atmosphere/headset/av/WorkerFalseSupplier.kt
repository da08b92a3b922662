/*
 * Boolean supplier that returns false on every call.
 */
package com.zenderex.atmosphere.headset.av

private object WorkerFalseSupplier : () -> Boolean {
        override fun invoke(): Boolean = false
    }
