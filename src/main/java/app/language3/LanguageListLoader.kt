/*
 * Sets up the language screen for a given mode, then renders its language lists. In translate
 * mode, it shows the title, hides the language view and adds a header whose text depends on
 * whether a language was given; in other modes, it does the reverse. Any given language is applied
 * on the main thread first. The list data then comes either from `supportLanguages` or from a
 * request, and RefreshLanguageListsCoroutine renders it on the main thread.
 */
package app.language3

import android.text.TextUtils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.language.LanguageActivity
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Shows the header or language view for [mode] and renders the supported-languages list of [activity]. */
class LanguageListLoader(
    private val mode: String,
    private val language: LanguageBean?,
    private val activity: LanguageActivity,
    private val supportLanguages: List<SupportLanguageBean>?,
    private val requestKey: String,
) {
    suspend fun load() {
        Log.e("LanguageActivity", "translate:" + mode + "  language2=" + language)
        // The comparison is null-safe and case-sensitive, so only the exact string "translate"
        // selects this branch.
        if (TextUtils.equals(mode, "translate")) {
            showView(activity.binding.activityLanguageTitle)
            hideView(activity.binding.languageView)

            if (language == null) {
                activity.mAdapter.addHeader("true")
            } else {
                activity.mAdapter.addHeader("false ")
            }
        } else {
            hideView(activity.binding.activityLanguageTitle)
            showView(activity.binding.languageView)
        }
        TextUtils.equals(mode, "translate")

        Log.e("LanguageActivity", "language " + language)
        // The preset language is applied before the lists are refreshed, so the refresh sees it
        // already set.
        if (language != null) {
            withContext(Dispatchers.Main) {
                ApplyLanguageBeanCoroutine(activity, language, null).invokeSuspend(Unit)
            }
        }
        // Passed-in data is wrapped in the same triple shape that `requestSupportLanguage`
        // returns: the list, each entry's pinyin index in the same order, and an empty third part.
        val callData = if (supportLanguages != null) {
            Triple(
                supportLanguages,
                supportLanguages.map { it.pinyinIndex },
                emptyList()
            )
        } else {
            // Only reached when no list was supplied; `requestKey` selects what is fetched.
            activity.requestSupportLanguage(requestKey)
        }
        withContext(Dispatchers.Main) {
            RefreshLanguageListsCoroutine(activity, callData, language, null).invokeSuspend(Unit)
        }
    }
}
