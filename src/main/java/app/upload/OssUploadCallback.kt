/*
 * Receives the outcome of one OSS put-object request and turns it into an UploadResult. Success
 * goes to functionResult and failure goes to callback; in both cases OssManager.cancelUpload runs
 * after the result is delivered. A failure caused by an invalid or expired access key also marks
 * OssManager as uninitialized. Debug builds report the SDK's own exception, while release builds
 * always report a generic localized upload-failure message.
 */
package app.upload

import android.text.TextUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import app.reflect.CompatUtils

/**
 * 上传文件的回调
 */
class OssUploadCallback(private val callback: (UploadResult) -> Unit,
                        private val string: String,
                        private val temp: String,
                        private val functionResult: (UploadResult) -> Unit) :
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
            Log.d("PutObject", "UploadSuccess")
            Log.d("ETag", result.eTag)
            Log.d("RequestId", result.requestId)
            Log.d("RequestId", result.responseHeader.toString())
            // The object's key and the file's name, as OssManager hands them in; the success goes to
            // the callback that waits for the uploaded object (OssManager's onUploadUrl).
            functionResult(UploadSuccess(string, temp))
            // cancelUpload is called only after functionResult returns, so the success is
            // delivered first.
            OssManager.cancelUpload()
        }

        override fun onFailure(
            request: PutObjectRequest,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            // Either exception may be null; string concatenation writes a missing one as null in
            // the log instead of throwing.
            Log.e(
                "OssManger",
                "errorCode " + serviceException?.statusCode + "      "+ serviceException?.errorCode
            )
            Log.e(
                "OssManger",
                "error message " + serviceException?.message + " " + clientException?.message
            )
            // A null errorCode never equals these codes, so a failure with only a client exception
            // leaves isInitialized unchanged.
            if (TextUtils.equals(
                    serviceException?.errorCode,
                    "InvalidAccessKeyId"
                ) || TextUtils.equals(
                    serviceException?.errorCode,
                    "SecurityTokenExpired"
                )
            ){
                // Lapsed credentials: the next upload asks for new ones.
                OssManager.isInitialized = false
            }
            val isDebug = ProviderApplicationInfo.isDebug
            if (isDebug) {
                // The debug path prefers the service exception, then the client exception, and
                // builds a generic one only when both are null.
                callback(
                    UploadFailed(
                        serviceException ?: clientException ?: Exception(
                            CompatUtils.getStringRes(
                                R.string.upload_fail
                            )
                        )
                    )
                )
            } else {
                callback(UploadFailed(Exception(CompatUtils.getStringRes(R.string.upload_fail))))
            }
            // As on success, cancelUpload runs only after the failure has been passed to callback.
            OssManager.cancelUpload()
        }
}
