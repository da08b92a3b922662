/*
 * Takes each (note, status) pair from a flow and delivers it on the main dispatcher to every
 * callback in UploadManger.callbacks.
 */
package com.galtavo.transaient.funs.synchronous

import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 在主线程分发上传状态
 */
internal object UploadStateCollector : FlowCollector<Pair<NoteInfo, UploadStatus>> {
    override suspend fun emit(value: Pair<NoteInfo, UploadStatus>) {
        withContext(Dispatchers.Main) {
            for (callback in UploadManger.callbacks) {
                // runCatching stops one throwing callback from blocking delivery to the ones after
                // it.
                runCatching { callback.onUploadState(value.first, value.second) }
            }
        }
    }
}
