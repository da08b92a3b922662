/*
 * Intro title, subtitle and suggested questions for a conversation.
 */
package com.galtavo.entity.chat

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes each JSON key, so renaming a property leaves the JSON keys unchanged.
 */
data class ChatConversationIntroBean(@SerializedName("introTitle") val introTitle: String,
                                     @SerializedName("introSubTitle") val introSubTitle: String,
                                     @SerializedName("suggestQuestions") val suggestQuestions: MutableList<String>)
