/*
 * Wraps one conversation id, read from the JSON key conversationId.
 */
package com.galtavo.entity.chat

import com.google.gson.annotations.SerializedName

data class ChatDefaultBean(
    @SerializedName("conversationId")
    val conversationId: String
)
