/*
 * Maps JSON imageId and imageUrl to id and url.
 */
package com.galtavo.entity.note

import com.google.gson.annotations.SerializedName

data class ElneZoImageBean(
    @SerializedName("imageId")
    val id: String,
    @SerializedName("imageUrl")
    val url: String,
    var localPath: String? = null,
)
