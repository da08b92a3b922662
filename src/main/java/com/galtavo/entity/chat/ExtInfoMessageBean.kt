/*
 * Carries nullable file fields; ext defaults to empty and stays reassignable.
 */
package com.galtavo.entity.chat

class ExtInfoMessageBean(
    val type: String?,
    val fileId: String?,
    val fileUrl: String?,
    val fileName: String?,
    var ext: String? = "",
    val dataId: List<String>? = null
) {
}
