/*
 * Agent settings mapped by Gson; every field is nullable with a null default, so a missing JSON
 * key leaves null.
 */
package com.galtavo.entity.chat

import com.google.gson.annotations.SerializedName

data class SelvevioAgentConfigData(
    @SerializedName("selvevio")
    val selvevio: Boolean? = null,
    @SerializedName("bannerImg")
    val bannerImg: String? = null,
    @SerializedName("qrCodeImg")
    val qrCodeImg: String? = null,
    @SerializedName("agentList")
    val agentList: List<SelvevioAgentItem>? = null
)
