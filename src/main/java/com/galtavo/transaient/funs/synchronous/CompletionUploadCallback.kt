/*
 * Links UploadManger's state callbacks to a suspended caller. SUCCESS resumes it with the reported
 * NoteInfo and FAILED resumes it with the status's exception, each after unregistering this
 * callback; PENDING and UPLOADING are ignored.
 */
package com.galtavo.transaient.funs.synchronous

import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 用于注册上传完成回调
 */
internal class CompletionUploadCallback(
    private val co: CancellableContinuation<NoteInfo>,
) : UploadCallback {

    override fun onUploadState(noteInfo: NoteInfo, uploadStatus: UploadStatus) {
        // Prevents resuming a continuation that is already cancelled or completed.
        if (!co.isActive) return // 协程不是活动状态，无法执行
        when (uploadStatus) {
            is UploadStatus.FAILED -> {
                UploadManger.removeUploadCallback(this)
                co.resumeWithException(uploadStatus.ex)
            }

            UploadStatus.PENDING -> Unit
            UploadStatus.SUCCESS -> {
                UploadManger.removeUploadCallback(this)
                co.resume(noteInfo)
            }

            is UploadStatus.UPLOADING -> Unit
        }
    }

}
