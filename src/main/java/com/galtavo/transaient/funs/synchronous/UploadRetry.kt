/*
 * Waits one second, then resubmits the same item to UploadManger with the retry tag.
 */
package com.galtavo.transaient.funs.synchronous

import kotlinx.coroutines.delay

/**
 * 重新上传笔记
 */
internal suspend fun retryUpload(uploadItem: UploadItem) {
    delay(1000)
    UploadManger.uploadData("retry", uploadItem)
}
