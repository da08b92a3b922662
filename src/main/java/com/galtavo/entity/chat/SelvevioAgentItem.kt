/*
 * One agent entry with a nullable name and integer type, both null by default.
 */
package com.galtavo.entity.chat

import com.google.gson.annotations.SerializedName

data class SelvevioAgentItem(
    @SerializedName("agentName")
    val agentName: String? = null,
    @SerializedName("agentType")
    val agentType: Int? = null
)
