package com.galtavo.transaient.proider.entity

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every back-end answer: a business code (errCode, "0" on success), its message
 * and the payload. The token checks of ErrorHandlingInterceptor read the same errCode.
 */
class BaseResponse<T> {
    @SerializedName("errCode")
    var code: String? = null

    @SerializedName("errMsg")
    var message: String? = null

    var data: T? = null

    val isSuccessful: Boolean
        get() = code == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = "0"
    }
}
