/*
 * Declares one callback, taking no arguments, that signals a failure.
 */
package com.galtavo.transaient.image

interface IImageLoaderResultError {
    fun onError()
}
