/*
 * Carries a text with its language, a type and its length. CMD sets the type to 1 when translating
 * and to 0 otherwise. CMD_END builds the end marker. CMD_FACE2FACE uses the caller's role as the
 * type. Each factory sets isEmptyData to false, and none of them sets result.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

import kotlin.jvm.JvmStatic

open class CabAIContentPackInfo : BasePayloadPackInfo() {
    var type: Int = 0
    var language: Int = 0
    var len: Int = 0
    var content: String? = null
    var result: Int = 0

    override fun toString(): String {
        return "CabInterpretationContentPackInfo{" +
                "type=" + type +
                ", language=" + language +
                ", len=" + len +
                ", content='" + content + '\''.toString() +
                ", result=" + result +
                '}'.toString()
    }

    companion object {

        @JvmStatic
        fun CMD(isTranslate: Boolean, language: Int, contentStr: String): CabAIContentPackInfo? {
            val payloadPackInfo = CabAIContentPackInfo()
            // Adds a NUL terminator, which is counted in len.
            val content = "$contentStr\u0000"
            payloadPackInfo.content = content
            payloadPackInfo.language = language
            payloadPackInfo.type = if (isTranslate) 1 else 0
            // len counts the UTF-8 bytes including the terminator: "hi" becomes 3. A CJK character
            // takes 3 bytes, so one such character gives 4.
            payloadPackInfo.len = content.toByteArray(Charsets.UTF_8).size//utf-8字节数
            payloadPackInfo.isEmptyData = false
            return payloadPackInfo
        }

        @JvmStatic
        fun CMD_END(): CabAIContentPackInfo? {
            val payloadPackInfo = CabAIContentPackInfo()
            val content = "\u0000"
            payloadPackInfo.content = content
            payloadPackInfo.language = 0
            // Type 0xff marks the end; the content is only the terminator, so len is 1.
            payloadPackInfo.type = 0xff
            payloadPackInfo.len = content.toByteArray(Charsets.UTF_8).size//utf-8字节数
            payloadPackInfo.isEmptyData = false
            return payloadPackInfo
        }

        @JvmStatic
        fun CMD_FACE2FACE(role: Int, language: Int, contentStr: String): CabAIContentPackInfo? {
            val payloadPackInfo = CabAIContentPackInfo()
            val content = "$contentStr\u0000"
            payloadPackInfo.content = content
            payloadPackInfo.language = language
            // The role goes into type as given, with no check on its value.
            payloadPackInfo.type = role
            payloadPackInfo.len = content.toByteArray(Charsets.UTF_8).size//utf-8字节数
            payloadPackInfo.isEmptyData = false
            return payloadPackInfo
        }
    }
}
