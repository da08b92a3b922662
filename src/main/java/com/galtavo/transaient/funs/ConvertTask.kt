/*
 * One queued conversion: note id, source file, target format and the callback receiving its
 * states.
 */
package com.galtavo.transaient.funs

import com.dalsaria.media.LeradMediaConverter
import java.io.File
import kotlinx.coroutines.Job

internal data class ConvertTask(
    val id: String,
    val file: File,
    val format: LeradMediaConverter.AudioFormat,
    val callback: (ConvertState) -> Unit
) {
    var job: Job? = null
}
