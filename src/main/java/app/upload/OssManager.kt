/*
 * Uploads local files to Alibaba Cloud OSS with temporary STS credentials fetched through
 * ServiceHub. initOss fetches the credentials once and builds a shared client. uploadObject makes
 * sure that has happened, builds an object key from the STS path prefix, a millisecond timestamp
 * and a cleaned file name, and starts an asynchronous put. The put's result handling goes to
 * OssUploadCallback together with onResult and onUploadUrl. Progress reaches the main thread
 * through one shared runnable, which cancelUpload unschedules along with the running task.
 * uploadAndGetUrl wraps this callback flow in a suspending call that resumes on the first URL or
 * failure event.
 */
package app.upload

import android.net.Uri
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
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
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import kotlinx.coroutines.CompletableDeferred
import app.reflect.getStringRes
import task.DispatchRunnable
import java.io.File
import java.util.concurrent.atomic.AtomicReference

object OssManager {
    /**
     * Only a successful initOss builds this client, and reading it before then throws, so callers
     * check isInitialized first.
     */
    private lateinit var ossClient: OSSClient
    @JvmField
    var isInitialized = false
    private var stsBean: StsBean? = null
    @JvmField
    var uploadTask: OSSAsyncTask<PutObjectResult>? = null
    /**
     * The same runnable is reused for every progress post, so cancelUpload can remove all pending
     * posts with a single removeCallbacks.
     */
    private val progressHolder = DispatchRunnable()

    fun cancelUpload() {
        uploadTask?.cancel()
        uploadTask = null
        ThreadUtils.getMainHandler().removeCallbacks(progressHolder)
        progressHolder.target = null
    }


    suspend fun initOss(stsName: String?): Boolean {
        // Credentials are fetched only once; after a success, later calls return at once without
        // refreshing them.
        if (isInitialized) return true
        isInitialized = try {
            val response = ServiceHub.http.note().sts(stsName.orEmpty())
            // A failed Result is rethrown so the catch below turns every failure, including a null
            // value at getOrNull()!!, into false.
            if (response.isFailure) {
                throw Exception(response.exceptionOrNull())
            }
            val result = response.getOrNull()!!
            stsBean = result
            val provider = OSSStsTokenCredentialProvider(
                result.accessKeyId, result.accessKeySecret, result.securityToken
            )
            val clientConfig = ClientConfiguration()
            clientConfig.signVersion = SignVersion.V4
            ossClient = OSSClient(Utils.getApp(), result.endpoint, provider, clientConfig)
            if (ProviderApplicationInfo.isOutLog()) {
                OSSLog.enableLog()
            }
            ossClient.setRegion(result.region)
            true
        }catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog()){
                e.printStackTrace()
            }
            Log.e("OssManger", "init error: " + e.message)
            false
        }
        return isInitialized
    }

    suspend fun uploadObject(
        localPath: String,
        stsName: String?,
        onResult: (UploadEvent) -> Unit,
        onUploadUrl: (UploadEvent) -> Unit
    ) {
        if (!isInitialized) {
            var isInit = initOss(stsName)
            if (!isInit) {
                Log.e("OssManger", "close 5")
                onResult(
                    UploadFailed(
                        RuntimeException(
                            getStringRes(R.string.oss_initialization_failed_8e7504)
                        )
                    )
                )
                return
            }
            Log.e("OssManger", "close 已经初始化了")
        }
        if (stsBean == null) {
            // Only refreshes the STS parameters; no upload is started on this path
            stsBean = ServiceHub.http.note().sts(stsName.orEmpty()).getOrNull()
            if (stsBean == null) {
                Log.e("OssManger", "close 4")
                onResult(
                    UploadFailed(
                        RuntimeException(
                            getStringRes(R.string.oss_parameter_exception_de669b)
                        )
                    )
                )
            }
            return
        }
        val animeStsBean = stsBean!!

        // For example, "/sdcard/My Photo.jpg" becomes "My_Photo.jpg", and a name made only of dots
        // falls back to "upload_file".
        val fileName = (Uri.parse(localPath).lastPathSegment ?: File(localPath).name)
            .replace(" ", "_")
            .trim()
            .trim('.')
            .let { it.ifEmpty { "upload_file" } }

        // With path "notes" the key is "notes/<millis>_My_Photo.jpg", so uploads of the same name
        // made at different milliseconds get distinct keys.
        var objectKey = if (animeStsBean.path.endsWith("/")) {
            "${animeStsBean.path}${System.currentTimeMillis()}_${fileName}"
        } else {
            "${animeStsBean.path}/${System.currentTimeMillis()}_${fileName}"
        }
        // An empty path yields "/<millis>_name", so the single leading slash is dropped.
        if (objectKey.startsWith("/")) {
            objectKey = objectKey.replaceFirst("/", "")
        }
        Log.d("OssManger", "message :objectKey=$objectKey")
        try {
            val put = PutObjectRequest(animeStsBean.bucketName, objectKey, localPath)

            progressHolder.position = 0f
            // onResult becomes the receiver of progress posts until cancelUpload clears it.
            progressHolder.target = onResult
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                val p = currentSize * 1.0f / totalSize.coerceAtLeast(1)
                progressHolder.position = p
                ThreadUtils.getMainHandler().post(progressHolder)
            }
            val task = ossClient.asyncPutObject(
                put,
                OssUploadCallback(onResult, objectKey, fileName, onUploadUrl)
            )
            // Stored so cancelUpload can cancel this upload later.
            uploadTask = task
            onResult(UploadStarted(task))
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog()) {
                e.printStackTrace()
            }
            Log.e("OssManger", "close 2")
            onResult(UploadFailed(e))
            // Drops the task and any queued progress posts after the failure.
            cancelUpload()
        }
    }

    suspend fun uploadAndGetUrl(
        filePath: String,
        stsName: String?,
        onEvent: (UploadEvent) -> Unit
    ): UploadEvent {
        // Holds the terminal event; the deferred resumes this call once a URL or a failure
        // arrives, while other events are only passed on to onEvent.
        val resultHolder = AtomicReference<UploadEvent?>()
        val latch = CompletableDeferred<Unit>()
        val forwardEvent: (UploadEvent) -> Unit = { event ->
            onEvent(event)
            if (event is UploadUrlReady) {
                resultHolder.set(event)
                latch.complete(Unit)
            } else if (event is UploadFailed) {
                resultHolder.set(event)
                latch.complete(Unit)
            }
        }
        // URL events reach the same handler, so either callback can end the wait.
        val forwardUrl: (UploadEvent) -> Unit = { event ->
            forwardEvent(event)
        }
        uploadObject(filePath, stsName, forwardEvent, forwardUrl)
        latch.await()
        return resultHolder.get()!!
    }
}
