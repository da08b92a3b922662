/*
 * Serializable language entry. Constructor values carry names, voice and tip text. Body fields,
 * ignored by Room, hold the origin and target flags, a target list and a case code. fromTo decides
 * host support, while orgFrom and targFrom decide plain support.
 */
package com.galtavo.entity.audio

import androidx.annotation.Keep
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class LanguageBean(
    val langCn: String, val langCode: String, val fromTo: Int=0,
    val voiceLangCode: String? = "",
    val voiceName: String? = "", val langLocal: String?="", val pinyin: String?="",
    val emoji: String?="",
    val voiceCode: String? = "", val voiceCn: String? = "", val timbre: String?="",
    val tip: String? = "",
    val shortTip: String? = ""
) : Serializable {
    companion object {
        /**
         * Builds the default entry with fromTo 0, so it supports both host directions.
         */
        fun createLanguageBean(): LanguageBean {
            return LanguageBean("中文", "zh-CN", 0)
        }
    }


    /**
     * Body properties are outside the data-class equals, hashCode, toString and copy, so a copy
     * resets them to their defaults.
     */
    @Ignore
    var orgFrom: Int=0

    @Ignore
    var targFrom: Int=0

    @Ignore
    var targetLangs: List<LanguageBean>? = null

    /**
     * Gson maps this field to the JSON key pressTip.
     */
    @SerializedName("pressTip")
    @Ignore
    var tip2: String? = ""

    @Ignore
    var earphoneCaseCode = -1


    /**
     * fromTo 0 or 1 passes here. For example, 2 fails here but passes the target check.
     */
    fun isSupportOrgHostLanguage(): Boolean {
        return fromTo == 0 || fromTo == 1
    }

    fun isSupportTargetHostLanguage(): Boolean {
        return fromTo == 0 || fromTo == 2
    }

    /**
     * Only 1 counts, so the default 0 means unsupported until the field is set.
     */
    fun isSupportOrgLanguage(): Boolean {
        return orgFrom == 1
    }

    fun isSupportTagetLanguage(): Boolean {
        return targFrom == 1
    }
}
