/*
 * Uploads local files to an object storage bucket using temporary STS credentials fetched from the
 * note service. The first upload builds one shared OSS client from those credentials. Each upload
 * then builds a key from the credential path, a millisecond timestamp and the file name, starts an
 * async put, and reports the task handle, progress and outcome through an OssUploadState callback.
 * Progress updates go to the main thread through one shared runnable, which limits how often they
 * are sent. On an invalid key or expired token, uploadFile clears initialization and retries once,
 * while uploadFileSynchronous suspends until a final state arrives.
 */
package com.galtavo.transaient.funs.oss

import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.signer.SignVersion
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.note.StsBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import app.error.launchDefault
import com.galtavo.transaient.proider.ProviderApplicationInfo

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CompletableDeferred

object OssManger {


    private const val OBJECT_KEY_PREFIX = "uploads/"


    /**
     * Set true only after a client has been built. It is cleared when init fails and by the retry
     * path, so the next upload fetches fresh credentials.
     */
    var isInit = false

    /**
     * Read only after init() has returned true.
     */
    private lateinit var ossClient: OSSClient
    /**
     * Besides the keys, these credentials supply the bucket name and the path prefix used in
     * object keys.
     */
    private var mStsBean: StsBean? = null
    private const val TAG = "OssManger"

    /**
     * Latest put task, shared by all uploads. A newer upload replaces it, so cancel() and the
     * progress runnable only see the most recent one.
     */
    var task: OSSAsyncTask<PutObjectResult>? = null

    /**
     * Returns true at once when already initialized. Otherwise any failure (failed sts result,
     * null payload hitting !!, client construction) is caught, logged and turned into false with
     * isInit cleared.
     */
    private suspend fun init(): Boolean {
        return try {
            if (isInit) return true

            val stsResult = ServiceHub.http.note().sts("")
            if (stsResult.isFailure) {
                // Wraps the underlying cause so the catch below handles it like any other error.
                throw Exception(stsResult.exceptionOrNull())
            }
            val mStsBeanTemp = stsResult.getOrNull()!!
            mStsBean = mStsBeanTemp

            val endpoint = mStsBeanTemp.endpoint
            val credentialProvider = OSSStsTokenCredentialProvider(
                mStsBeanTemp.accessKeyId,
                mStsBeanTemp.accessKeySecret,
                mStsBeanTemp.securityToken
            )

            val conf = ClientConfiguration()
            // V4 signing needs the region, which is set on the client below.
            conf.signVersion = SignVersion.V4

            // 创建OSSClient实例
            ossClient = OSSClient(Utils.getApp(), endpoint, credentialProvider, conf)
            if (ProviderApplicationInfo.isOutLog()) {
                OSSLog.enableLog()
            }
            ossClient.setRegion(mStsBeanTemp.region)
            isInit = true
            true
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog()) {
                e.printStackTrace()
            }
            Log.e(TAG, "init error: ${e.message}")
            isInit = false
            false
        }

    }

    /**
     * A single runnable is reused for every progress post. run() drops the update once the current
     * task is finished or cancelled, so a delayed post that lands late reports nothing after the
     * outcome.
     */
    private val mProgressCallback = object : A() {

        override fun run() {
            if (task?.isCanceled == true) return
            if (task?.isCompleted == true) return
            callback?.invoke(OssUploadState.Uploading(progress))
        }

    }

    /**
     * retry is consulted only for credential errors. If it returns true, this call reports no
     * failure and the retried upload delivers the outcome instead.
     */
    private suspend fun uploadFile2(
        localPath: String,
        callback: (state: OssUploadState) -> Unit,
        retry: (errorCode: Int) -> Boolean
    ) {
        if (!isInit) {
            if (!init()) {
                Log.e(TAG, "close 5")
                callback.invoke(OssUploadState.UploadFailed(RuntimeException(TranslateExt.getTranslate(R.string.oss_initialization_failed_8e7504))))
                return
            }
            Log.e(TAG, "close 已经初始化了")
        }

        // 生成OSS对象key（路径）
        if (mStsBean != null) {
            // lastPathSegment covers URI-style paths. When parsing yields no segment, the File
            // name of the plain path is used.
            val fileName = Uri.parse(localPath).lastPathSegment ?: File(localPath).name
            val newFileName = fileName.replace(" ", "_")

            // Example: path "notes" with file "a b.jpg" at time 1700 gives "notes/1700_a b.jpg",
            // and path "/notes/" gives the same key once the leading slash is removed. The key
            // uses fileName as it is, spaces included.
            val objectKey = (if (mStsBean!!.path.endsWith("/")) {
                "${mStsBean!!.path}${System.currentTimeMillis()}_$fileName"
            } else {
                "${mStsBean!!.path}/${System.currentTimeMillis()}_$fileName"
            }).let {
                // Only the first slash is removed, so a path starting with "//" still leaves one
                // leading slash.
                if (it.startsWith("/")) {
                    it.replaceFirst("/", "")
                } else it
            }

            try {
                // 创建PUT请求（直接上传本地文件）
                val putRequest = PutObjectRequest(
                    mStsBean!!.bucketName,
                    objectKey,
                    localPath
                )

                // The SDK calls this off the main thread. Rounding and throttling happen in
                // onUploadProgress.
                putRequest.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                    onUploadProgress(callback, request, currentSize, totalSize)
                }


                val putTask: OSSAsyncTask<PutObjectResult> =
                    ossClient.asyncPutObject(
                        putRequest,
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onFailure(
                                request: PutObjectRequest,
                                clientExcepion: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                Log.e(
                                    TAG,
                                    "errorCode " + serviceException?.statusCode + "      " + serviceException?.errorCode
                                )
                                Log.e(
                                    TAG,
                                    "error message " + serviceException?.message + " " + clientExcepion?.message
                                )
                                // Only these two service error codes count as credential problems.
                                // A client-side exception leaves serviceException null and never
                                // triggers a retry.
                                if (TextUtils.equals(
                                        serviceException?.errorCode,
                                        "InvalidAccessKeyId"
                                    ) || TextUtils.equals(
                                        serviceException?.errorCode,
                                        "SecurityTokenExpired"
                                    )
                                ) {
                                    if (retry.invoke(1)) {
                                        return
                                    }
                                }
                                // Debug builds pass the raw exception through. Other builds get
                                // only the generic translated message.
                                if (ProviderApplicationInfo.isDebug()) {
                                    callback.invoke(
                                        OssUploadState.UploadFailed(
                                            serviceException ?: clientExcepion
                                            ?: Exception(TranslateExt.getTranslate(R.string.upload_fail))
                                        )
                                    )
                                } else {
                                    callback.invoke(
                                        OssUploadState.UploadFailed(Exception(TranslateExt.getTranslate(R.string.upload_fail)))
                                    )
                                }


                                task?.cancel()
                            }

                            override fun onSuccess(
                                request: PutObjectRequest,
                                result: PutObjectResult
                            ) {
                                callback.invoke(
                                    OssUploadState.UploadSuccess(
                                        objectKey,
                                        fileName = fileName
                                    )
                                )
                                task?.cancel()
                            }

                        })
                // Stored so cancel() and the progress runnable can check it. UpObject hands the
                // same task to the caller.
                task = putTask
                callback.invoke(
                    OssUploadState.UpObject(putTask)
                )
            } catch (e: Exception) {
                // Covers exceptions thrown while building or submitting the request. Failure is
                // reported, then the stored task is cancelled.
                if (ProviderApplicationInfo.isOutLog()) {
                    e.printStackTrace()
                }
                Log.e(TAG, "close 2")
                callback.invoke(
                    OssUploadState.UploadFailed(
                        e
                    )
                )
                OssManger.cancel()
            }
        } else {
            // Fetches credentials again. A null result is reported as a parameter failure.
            mStsBean = ServiceHub.http.note().sts("").getOrNull()
            if (mStsBean == null) {
                Log.e(TAG, "close 4")
                callback.invoke(
                    OssUploadState.UploadFailed(
                        RuntimeException(
                            TranslateExt.getTranslate(R.string.oss_parameter_exception_de669b)
                        )
                    )
                )
                return
            }

        }

    }

    private fun onUploadProgress(
        callback: (state: OssUploadState) -> Unit,
        request: PutObjectRequest,
        currentSize: Long,
        totalSize: Long
    ) {
        // The ratio is rounded to two places. For example, 4919 of 10000 bytes gives 0.4919, which
        // becomes 0.49. A totalSize of zero yields NaN or infinity, and BigDecimal throws
        // NumberFormatException for those.
        val progress = BigDecimal(currentSize / totalSize.toDouble())
            .setScale(2, RoundingMode.HALF_UP)
            .toFloat()

        // The same rounded value is reported only once in a row.
        if (mProgressCallback.progress == progress) {
            return
        }
        // From 0.98 upward, progress is reported at once on the caller's thread. Clearing the
        // runnable's callback means any pending delayed post then invokes nothing.
        if (progress >= 0.98f) {
            mProgressCallback.progress = progress
            mProgressCallback.callback = null
            callback.invoke(OssUploadState.Uploading(progress))
        } else {
            mProgressCallback.progress = progress
            mProgressCallback.callback = callback
            // Replaces any pending post with one due 50 ms later, so a burst of updates collapses
            // into its latest value.
            ThreadUtils.getMainHandler().removeCallbacks(mProgressCallback)
            ThreadUtils.runOnUiThreadDelayed(mProgressCallback, 50)
        }
    }

    fun cancel() {
        Log.e(TAG, "closecloseclose 3")
        // Cancels only the most recently stored task. Does nothing when no task exists.
        task?.cancel()
    }

    //凭证失效时重置初始化状态，再获取一次临时凭证并重新上传
    suspend fun uploadFile(
        localPath: String,
        callback: (state: OssUploadState) -> Unit,
    ) {
        // Returning true stops the first attempt from reporting its failure. The second attempt's
        // retry always returns false, so credentials are refreshed at most once per call.
        uploadFile2(localPath, callback, retry = { errorCode ->
            if (errorCode == 1) {
                ServiceHub.appScope.launchDefault {
                    isInit = false
                    uploadFile2(localPath, callback, retry = { false })
                }
                true
            } else {
                false
            }
        })
    }

    /**
     * Suspends until UploadFailed or UploadSuccess arrives and returns that state. UpObject and
     * Uploading are only forwarded to the optional callback.
     */
    suspend fun uploadFileSynchronous(
        uploadPath: String,
        callback: ((state: OssUploadState) -> Unit)? = null
    ): OssUploadState {
        // States are set from SDK or main-thread callbacks and read by the resumed coroutine, so
        // an atomic holder is used between them.
        val result = AtomicReference<OssUploadState>()
        val deferred = CompletableDeferred<Unit>()
        uploadFile(uploadPath) {
            if (it is OssUploadState.UploadFailed) {
                Log.e(TAG, "上传文件失败")
                result.set(it)
                deferred.complete(Unit)
            } else if (it is OssUploadState.UploadSuccess) {
                Log.e(TAG, "上传文件成功")
                result.set(it)
                deferred.complete(Unit)
            } else if (it is OssUploadState.UpObject) {
                callback?.invoke(it)
            } else if (it is OssUploadState.Uploading) {
                callback?.invoke(it)
            }
        }

        deferred.await()
        // Not null, because the deferred completes only right after result has been set.
        return result.get()!!
    }

    /**
     * Holds the latest progress value and target callback for posting. Its own run() does nothing,
     * and mProgressCallback overrides it.
     */
    open class A : Runnable {
        var progress = 0f
        var callback: ((state: OssUploadState) -> Unit)? = null
        override fun run() {
        }
    }

}
