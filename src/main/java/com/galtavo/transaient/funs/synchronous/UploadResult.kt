/*
 * Models an upload outcome as either a success with note details, object key and file name, or a
 * failure holding the thrown error.
 */
package com.galtavo.transaient.funs.synchronous

import com.galtavo.entity.note.NoteInfo

sealed class UploadResult {
    data class Success(
        val noteInfo: NoteInfo,
        val objectKey: String,
        val fileName: String
    ) : UploadResult()
    data class Failed(val error: Throwable) : UploadResult()
}
