/*
 * Handles a language tap in the online content dialog. Depending on which side is being edited, it
 * applies the tapped language as the source or the target, keeping the other side's current
 * language. It makes the tapped language pending and redraws the row of the previously pending
 * one. In video transcription scenes, it then reports the choice and closes the dialog.
 */
package app.language3

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.FragmentOnlineContentBinding
import com.galtavo.transaient.ui.language.OnlineContentFragment
import com.galtavo.transaient.ui.language.OnlineContentFragment.Companion.onSwitchFrom
import com.galtavo.transaient.ui.language.OnlineContentFragment.Companion.onSwitchTo

/** Language-select callback for [OnlineContentFragment]. */
internal class LanguageSelectHandler(private val fragment: OnlineContentFragment) : (LanguageBean) -> Unit {
    override fun invoke(languageBean: LanguageBean) {
        val binding = fragment.binding.dialogLanguageMultipleSelectView.binding
        // The tapped bean is applied as the source unless `h` is selected and `d` is not; the
        // opposite side's language must be non-null.
        if (binding.d.isSelected || !binding.h.isSelected) {
            fragment.onSwitchFrom(languageBean, fragment.targetLanguage!!)
        } else {
            fragment.onSwitchTo(languageBean, fragment.sourceLanguage!!)
        }

        // The old pending value is kept so that its row can be redrawn and lose its selected
        // state.
        val previousLanguage = fragment.pendingLanguage
        fragment.pendingLanguage = languageBean
        previousLanguage?.apply {
            val adapter = fragment.adapter
            val items = adapter.getItems()
            // Rows are matched by `langCode` and non-language items are skipped; if no row
            // matches, nothing is redrawn.
            val index = items.indexOfFirst { it is LanguageBean && this.langCode == (it as LanguageBean).langCode }
            if (index != -1) {
                adapter.notifyItemChanged(index)
            }
        }

        val sceneType = fragment.mSceneType
        // Only video transcription ends the dialog on a single tap; other scenes stay open for
        // further changes.
        if (sceneType == SceneType.VideoTranscription) {
            fragment.listener?.invoke(fragment.pendingLanguage!!, null)
            fragment.dismiss()
        }
    }
}
