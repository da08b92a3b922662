/*
 * Upload states for a chat attachment, each carrying a label looked up from string resources. The
 * singleton states resolve their label once, on first use, while Uploading and Failed look theirs
 * up per instance and also carry the progress state or error message.
 */
package com.galtavo.transaient.ui.chat.bean

import app.reflect.getStringRes
import com.galtavo.string.R

sealed class ChatUploadState(val msg: String) {
    object Normal : ChatUploadState(getStringRes(R.string.normal_fd6e80))
    object Waiting : ChatUploadState(getStringRes(R.string.waiting_879792))
    data class Uploading(val state: UploadingState) : ChatUploadState(getStringRes(R.string.updating_f339d4))
    object Success : ChatUploadState(getStringRes(R.string.successful_330363))
    data class Failed(val errorMsg: String) : ChatUploadState(getStringRes(R.string.failed_acd5cb))
}
