package com.galtavo.transaient.funs.synchronous

import android.util.Log

import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.ann.UploadingState
import com.galtavo.transaient.funs.oss.OssManger
import com.galtavo.transaient.funs.oss.OssUploadState

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CompletableDeferred

object UploadManger {

    /**
     * Turns the callback-based OSS upload into a suspend call; the caller resumes only after a
     * success or failure callback arrives.
     */
    suspend fun uploadFileSuspend(uploadPath:String,item: UploadItem): UploadResult {
        val result = AtomicReference<UploadResult>()
        val deferred = CompletableDeferred<Unit>()
        OssManger.uploadFile(uploadPath){
            when(it){
                is OssUploadState.Uploading->{
                    uploadState(item, UploadStatus.UPLOADING(UploadingState.UploadOss(it.progress)))
                }
                is OssUploadState.UploadSuccess-> {
                    Log.e("UploadManger","上传文件成功")
                    // The result is set before complete() so it is already present when await()
                    // returns.
                    result.set(
                        UploadResult.Success(
                            item.noteInfo,
                            it.objectKey,
                            it.fileName
                        )
                    )
                    deferred.complete(Unit)
                }
                is OssUploadState.UploadFailed->{
                    Log.e("UploadManger","上传文件失败")
                    result.set(UploadResult.Failed(it.error))
                    deferred.complete(Unit)
                }
            }
        }
        // Suspends forever if neither success nor failure is ever reported.
        deferred.await()
        // Non-null here because both completing branches set the result first.
        return result.get()!!
    }

}
