/*
 * Takes a picture through the platform contract while carrying a nullable request code and item
 * limit.
 */
package com.galtavo.transaient.ui.main.chat

import androidx.activity.result.contract.ActivityResultContracts

class ChatActivityResultContractsTakePicture : ActivityResultContracts.TakePicture() {
    /**
     * 携带自定义的请求码
     */
    var requestCode: Int? = null
    var maxItems: Int? = null
}
