/*
 * Marks an item as in format inspection, then uploads it while holding UploadManger's wsLock. If
 * ConvertManager reports the note still converting, it first waits up to 15 seconds for a listener
 * to see Success or Error. After a further two-second pause, a successful conversion reloads the
 * note from ServiceHub before upload. An error or timeout uploads the data already held.
 */
package com.galtavo.transaient.funs.synchronous

import android.util.Log
import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.ann.UploadingState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.ConvertManager
import com.galtavo.transaient.funs.ConvertState
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

internal suspend fun checkAndStartUploadItem(pendingItem: UploadItem) {

    // ==== 检测笔记格式 ====
    UploadManger.uploadState(pendingItem, UploadStatus.UPLOADING(UploadingState.FileFormatInspection))

    // The lock stays held through the conversion wait and the 2 s pause, so other coroutines using
    // wsLock can wait about 17 s before this upload even starts.
    UploadManger.wsLock.withLock {

        val noteId = pendingItem.noteInfo.noteId

        //是否仍处于转换中
        if (ConvertManager.isConverting(noteId)) {
            //等待转换结果，超时则为 null
            val isConvert2Success = withTimeoutOrNull(15000) {
                // Resumes with true on Success and false on Error. A timeout cancels this block,
                // giving null, and the cancellation handler then removes the listener.
                suspendCancellableCoroutine { cont ->
                    // 等待转换结束再上传
                    val listener = object : (ConvertState) -> Unit {
                        override fun invoke(state: ConvertState) {
                            if (state is ConvertState.Success) {
                                cont.resume(true)
                                ConvertManager.removeConversionListener(
                                    noteId,
                                    this
                                )
                            } else if (state is ConvertState.Error) {
                                println("转换失败: ${state.e.message}")
                                ConvertManager.removeConversionListener(
                                    noteId,
                                    this
                                )
                                cont.resume(false)
                            } else if (state is ConvertState.Progress) {
                                println("转换进度: ${state.progress}%")
                            } else if (state == ConvertState.Start) {
                                println("开始转换")
                            }
                        }
                    }

                    ConvertManager.addConversionListener(
                        pendingItem.noteInfo.noteId,
                        listener
                    )

                    cont.invokeOnCancellation {
                        ConvertManager.removeConversionListener(
                            noteId,
                            listener
                        )
                    }
                }
            }

            //转换结束后延迟处理
            delay(2000)

            // Only true triggers a reload; false from an error and null from a timeout both go
            // straight to upload with the existing noteInfo.
            if (isConvert2Success == true) {
                //如果转换成功则重新获取笔记数据
                val queryNote = ServiceHub.getNote().queryNote(noteId)
                Log.e("UploadManger", "笔记转换完成，queryNote：${queryNote}")
                // A null query result keeps the old noteInfo instead of stopping the upload.
                queryNote?.let { pendingItem.noteInfo = it } // 更新笔记数据
            }

            // The tag records the path taken: init1 after a conversion wait, init2 when no
            // conversion was running.
            UploadManger.uploadData("init1", pendingItem)
        } else {
            UploadManger.uploadData("init2", pendingItem)
        }
    }

}
