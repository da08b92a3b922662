/*
 * Loads the online language list into the fragment, dismissing it with a failure toast when the
 * list is empty. Otherwise it replaces `languageList`, derives `orgLanguages`, picks which
 * language to preselect, and hands that to OnlineContentUpdateContinuation on the main thread
 * before marking the fragment as loaded.
 */
package app.language3

import com.galtavo.string.R
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.ui.language.OnlineContentFragment
import app.insets.showToast
import app.reflect.getStringRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galtavo.entity.audio.LanguageBean
import kotlin.jvm.internal.Ref

internal class OnlineLanguageLoader(private val fragment: OnlineContentFragment) {
    suspend fun load() {
        // `fromLanguage` must be set before loading starts, or this throws.
        var preSelectedLanguage = fragment.fromLanguage!!
        val languages = fragment.loadLanguages()
        if (languages.isEmpty()) {
            showToast(getStringRes(R.string.loading_failed_please_try_again_later))
            fragment.dismiss()
            return
        }
        fragment.languageList.clear()
        fragment.languageList.addAll(languages)
        fragment.orgLanguages = languages.filter { it.isSupportOrgHostLanguage() }
        // The fallback order is: a source-capable entry with the same code, then the first entry
        // of the unfiltered list, then the app default. For example, a preselected code absent
        // from `orgLanguages` yields `languages[0]`.
        val selected =
            fragment.orgLanguages.find { it.langCode == preSelectedLanguage.langCode } ?: languages.getOrNull(0)
            ?: AiModelDefaults.currentLanguage
        preSelectedLanguage = selected
        withContext(Dispatchers.Main) {
            // The chosen language is passed in a mutable reference holder, as the continuation's
            // constructor expects.
            OnlineContentUpdateContinuation(fragment, Ref.ObjectRef<LanguageBean?>().apply { element = preSelectedLanguage }).update()
        }
        fragment.showSuccess()
    }
}
