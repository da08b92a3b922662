/*
 * Accepts a pair of languages and ignores both, so invoking it has no effect.
 */
package app.translation.ui

import com.galtavo.entity.audio.LanguageBean

internal object NoOpLanguagePairAction : (LanguageBean, LanguageBean) -> Unit {

    override fun invoke(firstLang: LanguageBean, secondLang: LanguageBean) {
        /* intentionally no-op */
    }
}
