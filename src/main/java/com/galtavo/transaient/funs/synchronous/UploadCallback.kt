/*
 * Listener receiving a note together with its upload status.
 */
package com.galtavo.transaient.funs.synchronous

import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo

interface UploadCallback {
    fun onUploadState(noteInfo: NoteInfo, uploadStatus: UploadStatus)
}
