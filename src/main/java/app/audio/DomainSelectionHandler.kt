/*
 * Supplies the lambdas a domain list needs. Selecting a field stores it through setField and the
 * cache, redraws the list and forwards the field to the fragment callback. One predicate marks the
 * row whose id matches selectedField. Another keeps fields in the view model's language, plus
 * fields for which isGeneral is true.
 */
package app.audio

import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.isGeneral
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.page.DomainTabFragment

// Item selection action, selected-state check and language filter for DomainTabFragment
fun interface DomainSelectionHandler {

    operator fun invoke(field: FieldBean): Any?

    companion object {
        fun forSelect(fragment: DomainTabFragment): (FieldBean) -> Unit {
            return { field: FieldBean ->
                fragment.viewModel.value.setField(field)
                ServiceHub.getCacheInterface().saveAudioField(field)
                fragment.adapter.notifyDataSetChanged()
                // The callback check comes last, so a missing callback throws after the field is
                // already stored and the list redrawn.
                val callback = fragment.callback
                    ?: throw UninitializedPropertyAccessException("callback")
                callback(field)
            }
        }

        fun forSelectedPredicate(fragment: DomainTabFragment): (FieldBean) -> Boolean {
            return { field: FieldBean ->
                val selectedField = fragment.viewModel.value.selectedField
                selectedField?.id == field.id
            }
        }

        fun forPredicate(fragment: DomainTabFragment): (FieldBean) -> Boolean {
            return { field: FieldBean ->
                val language = fragment.viewModel.value.language
                language?.langCode == field.langCode || field.isGeneral()
            }
        }
    }
}
