package com.galtavo.entity.chat

import com.google.gson.annotations.SerializedName

/**
 * credits is Int here but Long in SelvevioUserInfoData, so their ranges differ.
 */
data class SelvevioCreditsData(
    @SerializedName("credits")
    val credits: Int? = null
)
