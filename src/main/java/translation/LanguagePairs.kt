package translation

import com.galtavo.entity.audio.LanguageBean

/** Comparisons of the two languages that voice translation goes between. */
object LanguagePairs {
    /** True when both sides name the same language (the same language code). */
    @JvmStatic
    fun isSameLanguage(from: LanguageBean, to: LanguageBean): Boolean = from.langCode == to.langCode
}
