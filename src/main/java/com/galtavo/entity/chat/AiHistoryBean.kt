package com.galtavo.entity.chat

import com.google.gson.annotations.SerializedName

/**
 * The JSON key timeStage fills groupTitle. Constructor defaults are empty strings and 0 for the
 * ints.
 */
data class AiHistoryBean(
    //会话id
    val conversationId: String,
    //会话类型
    val conversationType: String,
    //会话子类型
    val conversationSubType: String? = "",
    //会话图标
    val icon: String? = "",
    //名字
    val title: String? = "",
    //分组名称
    @SerializedName("timeStage")
    val groupTitle: String? = "",
    //排序
    val groupSort: Int = 0,
    //分组id
    val groupType: Int = 0,
    // last change (ms), newest first within a group
    val updateTime: Long = 0
)
