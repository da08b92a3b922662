/*
 * Acts as a function object for `OnlineContentFragment`. Mode 0 reloads the fragment's data, and
 * any other mode tests whether the event's `langCode` matches `pendingLanguage`.
 */
package app.language3

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.OnlineContentFragment

class LanguageSelectPredicate(
    val fragment: OnlineContentFragment,
    val mode: Int
) : (Any) -> Any {

    override operator fun invoke(event: Any): Any =
        when (mode) {
            0 -> {
                fragment.loadData()
            }
            else -> {
                fragment.pendingLanguage?.langCode == (event as LanguageBean).langCode
            }
        }
}
