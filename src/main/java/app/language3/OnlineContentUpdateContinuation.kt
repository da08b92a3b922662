/*
 * Applies a chosen language to `OnlineContentFragment`, then points the adapter at the source or
 * target list and marks the matching tab view as selected.
 */
package app.language3

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.OnlineContentFragment
import kotlin.jvm.internal.Ref
import com.galtavo.transaient.ui.language.OnlineContentFragment.Companion.onSwitchFrom

class OnlineContentUpdateContinuation(
    val fragment: OnlineContentFragment,
    val languageRef: Ref.ObjectRef<LanguageBean?>
) {

    fun update() {
        val to = fragment.toLanguage
        // With no target yet, the previous source becomes the target and the chosen language
        // becomes the source. Otherwise the switch goes through `onSwitchFrom`, which needs a
        // non-null ref element or `!!` throws.
        if (to == null) {
            val from = fragment.fromLanguage
            fragment.targetLanguage = from
            fragment.sourceLanguage = languageRef.element
        } else {
            fragment.onSwitchFrom(languageRef.element!!, to)
        }
        // A model of 0 or 1 selects the source side; any other model selects the target side.
        val searchEmpty =
            fragment.model == 1 || fragment.model == 0
        fragment.pendingLanguage =
            if (searchEmpty) fragment.sourceLanguage else fragment.targetLanguage
        fragment.adapter.items =
            if (searchEmpty) fragment.orgLanguages else fragment.targetLanguages
        fragment.adapter.notifyDataSetChanged()
        if (searchEmpty) {
            val languageSelect = fragment.binding.dialogLanguageMultipleSelectView.binding
            languageSelect.d.isSelected = true
            languageSelect.h.isSelected = false
        } else {
            val languageSelect = fragment.binding.dialogLanguageMultipleSelectView.binding
            languageSelect.d.isSelected = false
            languageSelect.h.isSelected = true
        }
    }
}
