/*
 * Numeric upload status codes, kept at runtime; UP_NORMAL (0) has no matching UploadStatus case.
 */
package com.galtavo.entity.ann

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 上传文件状态
 *
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class UploadStatusCode {
    companion object {
        const val UP_NORMAL = 0
        const val UP_SUCCESS = 1
        const val UP_LOADING = 2
        const val UP_FAILED = -1
        const val UP_PENDING = 3
    }
}
