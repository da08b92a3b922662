/*
 * Gate supplier whose answer is always false, whatever the state.
 */
package com.zenderex.atmosphere.headset.av

private object WorkerFalseGateSupplier : () -> Boolean {
        override fun invoke(): Boolean = false
    }
