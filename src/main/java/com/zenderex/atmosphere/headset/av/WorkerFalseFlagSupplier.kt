/*
 * Flag supplier that always returns false, whatever the state.
 */
package com.zenderex.atmosphere.headset.av

private object WorkerFalseFlagSupplier : () -> Boolean {
        override fun invoke(): Boolean = false
    }
