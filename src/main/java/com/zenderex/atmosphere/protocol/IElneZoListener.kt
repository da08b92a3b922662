/*
 * Receives ElneZo events together with an untyped payload that may be null.
 */
package com.zenderex.atmosphere.protocol


interface IElneZoListener {
    fun onElneZoState(event: ElneZoEvent, data: Any?)
}
