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
import kotlin.jvm.internal.Ref
import app.reflect.CompatUtils

/**
 * 上传文件的回调
 */
class OssUploadCallback(private val callback: (UploadResult) -> Unit,
                        private val string: Ref.ObjectRef<String?>,
                        private val temp: String,
                        private val functionResult: (Int) -> Boolean) :
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
            Log.d("PutObject", "UploadSuccess")
            Log.d("ETag", result.eTag)
            Log.d("RequestId", result.requestId)
            Log.d("RequestId", result.responseHeader.toString())
            // string.element is read at this moment, so any value written to the ref before
            // success is included.
            callback(
                UploadSuccess(
                    string = string.element,
                    objectKey = temp,
                )
            )
            // Runs after the callback, on both the success and the failure path.
            OssManager.cancelUpload()
        }

        override fun onFailure(
            request: PutObjectRequest,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            Log.e(
                "OssManger",
                "errorCode " + serviceException?.statusCode + "      "+ serviceException?.errorCode
            )
            Log.e(
                "OssManger",
                "error message " + serviceException?.message + " " + clientException?.message
            )
            // Only these two service error codes reach the retry predicate. A client-only failure
            // leaves serviceException null, so neither check matches.
            if (TextUtils.equals(
                    serviceException?.errorCode,
                    "InvalidAccessKeyId"
                ) || TextUtils.equals(
                    serviceException?.errorCode,
                    "SecurityTokenExpired"
                )
            ){
                // If the predicate starts a retry, that retry reports the result. This attempt
                // then skips both UploadFailed and cancelUpload.
                if (functionResult(1)) return
            }
            // Debug builds report the SDK exception when there is one. Release builds always
            // report only the generic upload_fail message.
            val isDebug = ProviderApplicationInfo.isDebug
            if (isDebug) {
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
            OssManager.cancelUpload()
        }
}
