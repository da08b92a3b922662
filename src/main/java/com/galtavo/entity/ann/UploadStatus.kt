/*
 * Sealed upload state in which each case carries its UploadStatusCode value; FAILED also holds the
 * error and UPLOADING holds its phase.
 */
package com.galtavo.entity.ann

sealed class UploadStatus (@UploadStatusCode val state:Int){
    data class FAILED(val ex: Throwable):UploadStatus(-1)
    object SUCCESS: UploadStatus(1)
   data class UPLOADING(val uploadType: UploadingState):UploadStatus(2)
    object PENDING :UploadStatus(3)
}
