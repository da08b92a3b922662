/*
 * Posts a file's name, download URL, MD5 and byte size as JSON through HashCombiner.createJsonBody
 * to generalService.fileUpload and returns the UploadFileDownUrlBean response.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.entity.chat.UploadFileDownUrlBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

/**
 * 上传文件获取文件下载路径
 *
 * file 文件名
 *
 * return UploadFileDownUrlBean
 *
 * */
internal suspend fun ChatInteractorImpl.uploadFileDownUrl(
    file: String,
    downUrl: String,
    md5: String,
    sizeInBytes: Long
): BaseResponse<UploadFileDownUrlBean> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("fileName", file)
    jsonObject.addProperty("fileUrl", downUrl)
    jsonObject.addProperty("md5", md5)
    // sizeInBytes is added as a JSON number, not a string; the other three fields are strings.
    jsonObject.addProperty("sizeInBytes", sizeInBytes)

    val requestBody = HashCombiner.createJsonBody(jsonObject, "toString(...)")
    return generalService.fileUpload(requestBody)
}
