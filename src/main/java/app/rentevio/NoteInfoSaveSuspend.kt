/*
 * Casts the view model's model to NoteInfo, throwing otherwise, and passes it to
 * UploadManager.instance.enqueue.
 */
package app.rentevio

import app.elnezo.home.ElneZoItemViewModel
import app.note.upload.UploadManager
import com.galtavo.entity.note.NoteInfo

suspend fun ElneZoItemViewModel.save() {
    val noteinfo = this.model as NoteInfo

    val uploader = UploadManager.instance
    uploader.enqueue(noteinfo)
}
