/*
 * A callback for each StarrySkyState change; an implementation may throw IOException.
 */
package com.galtavo.transaient.funs.record.interfaces

import com.galtavo.transaient.funs.record.StarrySkyState
import java.io.IOException

fun interface StarrySkyListener {
    @Throws(IOException::class)
    fun onStarryState(state: StarrySkyState)
}
