/*
 * Carries audio translation text with its language, a time, a type and its length. CMD sends text
 * with type 1. CMD_END sends the end marker with type 0xff. CMD_OFFLINE sends an empty packet with
 * type 0. Each factory sets isEmptyData to false.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

import kotlin.jvm.JvmStatic

open class CabAudioTranslationContentPackInfo : BasePayloadPackInfo() {

    companion object {

        @JvmStatic
        fun CMD(language: Int, time: Int, contentStr: String): CabAudioTranslationContentPackInfo? {
            val payloadPackInfo = CabAudioTranslationContentPackInfo()
            // The NUL terminator is part of the content and of len.
            val content = "$contentStr\u0000"
            payloadPackInfo.content = content
            payloadPackInfo.language = language
            payloadPackInfo.time = time
            payloadPackInfo.len = content.toByteArray(Charsets.UTF_8).size//utf-8字节数
            payloadPackInfo.type = 1
            payloadPackInfo.isEmptyData = false
            return payloadPackInfo
        }

        @JvmStatic
        fun CMD_END(): CabAudioTranslationContentPackInfo? {
            val payloadPackInfo = CabAudioTranslationContentPackInfo()
            val content = "\u0000"
            payloadPackInfo.content = content
            payloadPackInfo.time = 0
            payloadPackInfo.language = 0
            payloadPackInfo.len = content.toByteArray(Charsets.UTF_8).size//utf-8字节数
            // Type 0xff marks the end; the content is only the terminator, so len is 1.
            payloadPackInfo.type = 0xff
            payloadPackInfo.isEmptyData = false
            return payloadPackInfo
        }

        @JvmStatic
        fun CMD_OFFLINE(): CabAudioTranslationContentPackInfo? {
            val payloadPackInfo = CabAudioTranslationContentPackInfo()
            // Unlike the other factories, no terminator is added here, so len is 0 and type is 0.
            // The packet is still not marked as empty data.
            val content = ""
            payloadPackInfo.content = content
            payloadPackInfo.time = 0
            payloadPackInfo.language = 0
            payloadPackInfo.len = 0
            payloadPackInfo.type = 0
            payloadPackInfo.isEmptyData = false
            return payloadPackInfo
        }

    }

    var type: Int = 0
    var language: Int = 0
    var time: Int = 0
    var len: Int = 0
    var content: String? = null
    var result: Int = 0

    override fun toString(): String {
        return "CabAudioTranslationContentPackInfo{" +
                "type=" + type +
                ", language=" + language +
                ", time=" + time +
                ", len=" + len +
                ", content='" + content + '\''.toString() +
                ", result=" + result +
                '}'.toString()
    }
}
