/*
 * @Keep guards the class from shrinking; both nullable fields default to empty strings.
 */
package com.galtavo.entity.chat

import androidx.annotation.Keep

@Keep
data class UploadFileDownUrlBean(
    val fileId: String? = "",
    val fileStatus: String? = ""
)
