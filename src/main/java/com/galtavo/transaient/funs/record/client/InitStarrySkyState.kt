/*
 * Closed set of four initialization phases; only Success carries data, a mutable interrupt flag.
 */
package com.galtavo.transaient.funs.record.client

sealed class InitStarrySkyState {
    object Idle: InitStarrySkyState()
    object Initializing: InitStarrySkyState()
    /**
     * Mutating isInterrupt also changes this instance's equals and hashCode results.
     */
    data class Success(var isInterrupt: Boolean): InitStarrySkyState()
    object Interrupt: InitStarrySkyState()
}
