/*
 * Runs when an upload is cancelled: logs it, then removes the given completion callback and upload
 * item from UploadManger, ignoring the throwable.
 */
package com.galtavo.transaient.funs.synchronous

import android.util.Log

/**
 * 上传被取消时移除回调和任务
 */
internal class CancelUploadHandler(
    private val callback: CompletionUploadCallback,
    private val item: UploadItem
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        Log.e("UploadManger", "取消上传任务")
        UploadManger.removeUploadCallback(callback)
        UploadManger.removeUpload(item)
    }
}
