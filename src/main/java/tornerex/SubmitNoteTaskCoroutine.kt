/*
 * Submits a note to the transcription service with the given key and secret, then records the
 * outcome on the view. On success the returned task id is stored on the view's note and in local
 * note storage; this is the id that syncNoteTask compares with an offline result's taskId. A
 * failed result and a thrown exception both clear submittingNoteId and show a failure message.
 * Both then pass an ErrorInfo wrapping a DataSubmitException to the view's handleError.
 */
package tornerex

import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R as StringRes
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import app.error.DataSubmitException
import app.loadstate.ErrorInfo
import app.reflect.CompatUtils

/**
 * 提交笔记任务到转写服务 - 此函数为挂起函数，在当前协程中顺序执行
 */
internal suspend fun submitNoteTask(
    key: String,
    secret: String,
    note: NoteInfo,
    view: TorneRexCallbackView
) {
    try {
        val result =
            ServiceHub.getHttp().note().submitNote(
                key,
                secret,
                note.noteNetId,
                note.noteId,
                (note.createTimeMillis / 1000).toString()
            )
        if (result.isFailure) {
            // 提交失败
            TorneRexCallbackView.submittingNoteId = null
            view.showDebugMessage(CompatUtils.getStringRes(StringRes.string.task_submission_failure_675bd8))
            val e = DataSubmitException(result.exceptionOrNull()).apply {
                // The page's error handler unwraps the failure through the chained cause.
                result.exceptionOrNull()?.let { initCause(it) }
                this.title = key
                this.content = secret
                this.noteInfo = note
                this.status = 1
            }
            // Prefers the underlying failure's message, falling back to the wrapper's own.
            val errorInfo = ErrorInfo(result.exceptionOrNull()?.message ?: e.message, "", e)
            view.handleError(errorInfo)

        } else {
            // 提交成功，更新笔记任务ID
            view.showDebugMessage(CompatUtils.getStringRes(StringRes.string.submission_task_succeeded_waiting_for_data_to_return_35b7f4))
            // A success carrying no body or no task id stores an empty string as the task id.
            val taskId = result.getOrNull()?.taskId ?: ""
            view.noteInfo?.thirdTaskId = taskId
            // 更新本地笔记的thirdTaskId
            ServiceHub.getNote().updateNoteTaskId(note.noteId, taskId)
        }
    } catch (e: Exception) {
        TorneRexCallbackView.submittingNoteId = null
        view.showDebugMessage(CompatUtils.getStringRes(StringRes.string.task_submission_failure_675bd8))
        val exception = DataSubmitException(e).apply {
            initCause(e)
            this.title = key
            this.content = secret
            this.noteInfo = note
            this.status = 1
        }
        val errorInfo = ErrorInfo(e.message ?: exception.message, "", exception)
        view.handleError(errorInfo)

    }
}
