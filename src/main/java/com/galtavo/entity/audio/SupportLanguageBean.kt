/*
 * Groups languages under a pinyin index and keeps a mutable selected language with its index.
 */
package com.galtavo.entity.audio

import androidx.annotation.Keep

@Keep
data class SupportLanguageBean(
    val pinyinIndex: String, val langs: List<LanguageBean>
) {
    /**
     * Body properties are left out of equals, hashCode and copy.
     */
    var mLanguage: LanguageBean? = null
    var mLanguageIndex = -1

    /**
     * A data class toString leaves out body properties, so this override adds mLanguage and
     * mLanguageIndex.
     */
    override fun toString(): String {
        return "SupportLanguageBean(pinyinIndex='$pinyinIndex', langs=$langs, mLanguage=$mLanguage, mLanguageIndex=$mLanguageIndex)"
    }
}
