package app.elnezo.details

import app.upload.UploadResult

/**
 * Callback for `OssManager.uploadAndGetUrl` that ignores every result it receives.
 */
object UploadResultSink : (UploadResult) -> Unit {
    /**
     * The upload outcome is read from uploadAndGetUrl's return value instead.
     */
    override fun invoke(result: UploadResult) {
        // no-op
    }
}
