/*
 * Models one chat message whose integer msgType decides what the derived getters expose: 1 yields
 * askContent, while 0 and 2 yield answerContent and reasoningContext, and any other value leaves
 * all three empty. The getters read the mutable fields on every call, so later edits show up at
 * once.
 */
package com.galtavo.entity.chat

import com.google.gson.annotations.SerializedName

class MessageBean(
    @SerializedName("msgId")
    val msgId: String,
    @SerializedName("msgType")
    var msgType: Int,
    @SerializedName("content")
    var content: String,
    var isEnd: Boolean = true,
    @SerializedName("reasoningContent")
    var reasoningContent: String,
    @SerializedName("contentType")
    val contentType: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("extInfo")
    val extInfo: ExtInfoBean? = null
) {

    @SerializedName("sideContent")
    var sideContent: String = ""

    var reasoningStartTime: Long = 0L

    var suggestions: List<String>? = null

    val answerContent get() = if (msgType == 2 || msgType == 0) content else ""
    val askContent
        get() = if (msgType == 1) {
            content
        } else {
            ""
        }
    val reasoningContext get() = if (msgType == 2 || msgType == 0) reasoningContent else ""

    val isAnswer get() = msgType == 2

    val isQuestion get() = msgType == 1

    companion object {
        fun create(): MessageBean {
            // Setting msgType to 0 here makes answerContent equal content, yet isAnswer stays
            // false.
            return MessageBean("", 0, "", true, "", "", "", null)
        }
    }

}
