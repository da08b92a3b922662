/*
 * Declares a single hook for callers who only need playback completion.
 */
package com.galtavo.transaient.ui.play

interface MostSimplePlayCallback {
    fun completion()
}
