/*
 * Models the stages of an OSS upload: a finished upload with its object key and file name,
 * progress, a failure with its exception, or a handle to the running put task.
 */
package com.galtavo.transaient.funs.oss

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult

sealed class OssUploadState {
    data class UploadSuccess(
        val objectKey: String,
        val fileName: String
    ) : OssUploadState()
    data class Uploading(val progress: Float) : OssUploadState()
    data class UploadFailed(val error: Exception) : OssUploadState()
    /**
     * Carries the live put task so a holder can keep it while the upload runs.
     */
    data class UpObject(val task: OSSAsyncTask<PutObjectResult>) : OssUploadState()
}
