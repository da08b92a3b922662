/*
 * Sealed to two cases, Past and Future, each carrying one integer index.
 */
package com.galtavo.entity.todo

sealed class LoadState {
    data class Past(val index: Int) : LoadState()

    data class Future(val index: Int) : LoadState()
}
