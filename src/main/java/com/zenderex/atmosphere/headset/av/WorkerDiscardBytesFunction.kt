/*
 * Function object that ignores the byte array it is given and always returns null.
 */
package com.zenderex.atmosphere.headset.av

private object WorkerDiscardBytesFunction : (ByteArray) -> Nothing? {
        override fun invoke(bytes: ByteArray): Nothing? = null
    }
