/*
 * Upload state: a default state with a message, or uploading with a progress value.
 */
package com.galtavo.transaient.ui.chat.bean

sealed class UploadingState {

    data class Default(val msg: String) : UploadingState()

    data class Uploading(val progress: Float) : UploadingState()

}
