/*
 * Produces a select lambda that stores the tapped language in the view model and the cache,
 * redraws the list and hands the language to the fragment callback. It also produces a predicate
 * that treats a row as selected when its langCode equals the view model language's langCode.
 */
package app.audio

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.page.LanguageTabFragment

// Item selection action and selected-state check for LanguageTabFragment
fun interface LanguageSelectionHandler {

    operator fun invoke(language: LanguageBean): Any?

    companion object {
        fun forSelect(fragment: LanguageTabFragment): (LanguageBean) -> Unit {
            return { language: LanguageBean ->
                fragment.viewModel.value.language = language
                ServiceHub.getCacheInterface().saveAudioTranscription(language)
                fragment.adapter.notifyDataSetChanged()
                // A missing callback throws after the language is already stored and cached and
                // the list redrawn.
                val callback = fragment.callback
                    ?: throw UninitializedPropertyAccessException("callback")
                callback(language)
            }
        }

        fun forPredicate(fragment: LanguageTabFragment): (LanguageBean) -> Boolean {
            return { language: LanguageBean ->
                val currentLanguage = fragment.viewModel.value.language
                currentLanguage?.langCode == language.langCode
            }
        }
    }
}
