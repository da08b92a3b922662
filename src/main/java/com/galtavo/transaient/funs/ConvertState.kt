/*
 * States a conversion reports to callbacks, from Start through Progress to either Success or
 * Error.
 */
package com.galtavo.transaient.funs

import java.io.File

sealed class ConvertState {
    object Start : ConvertState()
    data class Progress(val progress: Long) : ConvertState()
    data class Success(val file: File) : ConvertState()
    data class Error(val e: Throwable) : ConvertState()
}
