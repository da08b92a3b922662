/*
 * Acts as a single-argument callback for LanguageActivity whose behaviour is fixed by `action`: 0
 * prepares lifecycle scopes and reloads data, and any other value shows the argument as the picked
 * language.
 */
package app.language3

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.LanguageActivity
import app.lifecycle.LifecycleScopes

/** Callbacks for [LanguageActivity]: reloads data on an event, or shows a picked language. */
class LanguageActivityCallback(
    private val activity: LanguageActivity,
    private val action: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (action) {
            0 -> {
                // Scopes are prepared before `loadData` so the reload has them available.
                LifecycleScopes.prepare(activity)
                activity.loadData()
            }
            else -> {
                // Non-zero actions require a LanguageBean argument; anything else throws on the
                // cast.
                val lan1 = p1 as LanguageBean
                activity.binding.languageView.setLanguage(lan1)
            }
        }
    }
}
