/*
 * Returns true, meaning unchanged, when two (note, status) pairs share a noteId and an equal
 * status; a new UPLOADING status never counts as unchanged.
 */
package com.galtavo.transaient.funs.synchronous

import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo

/**
 * 过滤重复上传状态
 */
internal object UnchangedUploadFilter : (Pair<NoteInfo, UploadStatus>, Pair<NoteInfo, UploadStatus>) -> Boolean {
    override fun invoke(
        old: Pair<NoteInfo, UploadStatus>,
        new: Pair<NoteInfo, UploadStatus>
    ): Boolean = new.second !is UploadStatus.UPLOADING &&
            old.first.noteId == new.first.noteId &&
            old.second == new.second

}
