/*
 * Phases of an upload that is in progress; only the UploadOss step carries a progress value.
 */
package com.galtavo.entity.ann

sealed class UploadingState{
    object FileFormatInspection : UploadingState()
    object FileFormat : UploadingState()
    object UploadPrepare : UploadingState()
    object UploadContent : UploadingState()
    data class UploadOss(val progress:Float):UploadingState()

}
