/*
 * Holds global configuration as one data object whose properties are mostly nullable, with
 * empty-string or null defaults. Only the constructor properties enter the generated equals,
 * hashCode, toString and copy; the mutable body properties do not, so copy drops them.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

/**
 * Keeps the class from being removed by code shrinking.
 */
@Keep
data class GlobalBean(

    val firmwareHelpCenter: String? = "",
    val instructionsForUse: String? = "",


    val ai: AiBean,

    /**
     * 协议类型
     */
    val agreement: Agreement? = null,

    val contactUs: List<ContactUs>? = null,

    /**
     * 功能说明
     */
    @Deprecated(message = "废弃")
    val helpCenter: String? = "",

    /**
     * 图标
     */
    val icon: GlobalIcon? = null,

    val modelInfo: List<GlobalModeInfo>? = null,
    val commonText: CommonText? = null,
    val chatSkill: List<ChatSkill>? = null,
    val colorTag: List<ColorTag>? = null,
    // 系统时间
    val systemTime: String? = "",
    val videoCall: VideoCall? = null
) {
    /**
     * 功能说明
     */
    @Deprecated(message = "废弃")
    var guideUrl: String? = null
    var connectHelpUrl: String? = null
    var earbudsDisconnectTipsUrl:String? = null
    var caseDisconnectTipsUrl:String? = null
    var deviceSearchTimeoutGuideUrl:String? = null
    var isDefault:Boolean = false

    var speakerDiarizationLangCode:List<String>? = null
    var emojiTag:List<EmojiTag>? = null
    var colorTemplateTag:List<ColorTemplateTag>? = null
    var speechModel:SpeechModel? = null
    /**
     * The getter never returns null: when nothing is set, it builds a new TimeLimit(60 * 60, 30,
     * TimeLimit.MAX_TIME) on each read and does not store it in the field.
     */
    var timeLimit:TimeLimit? = null
        get() = if (field != null) field else TimeLimit(60 * 60, 30, TimeLimit.MAX_TIME)

    var productPck:List<VipTabBg>? = null

    // RTC开关
    var rtc:RtcSwitch? = null
}
