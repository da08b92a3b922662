/*
 * Nullable user fields mapped by Gson; bindTime stays a plain string, not a parsed time.
 */
package com.galtavo.entity.chat

import com.google.gson.annotations.SerializedName

data class SelvevioUserInfoData(
    @SerializedName("credits")
    val credits: Long? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("bindTime")
    val bindTime: String? = null
)
