/*
 * Builds the two lambdas a dialect list needs: one stores a tapped dialect in the fragment's view
 * model and the cache, redraws the list and passes the dialect to the fragment callback. The other
 * marks a row as selected when its id equals the view model dialect's id.
 */
package app.audio

import com.galtavo.entity.audio.DialectBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.page.DialectTabFragment

// Item selection action and selected-state check for DialectTabFragment
fun interface DialectSelectionHandler {

    operator fun invoke(dialect: DialectBean): Any?

    companion object {
        fun forSelect(fragment: DialectTabFragment): (DialectBean) -> Unit {
            return { dialect: DialectBean ->
                fragment.viewModel.value.dialect = dialect
                ServiceHub.getCacheInterface().saveAudioDialect(dialect)
                fragment.adapter.notifyDataSetChanged()
                // A missing callback throws only after the view model, the cache and the list have
                // already changed.
                val checkedDialect = fragment.callback
                    ?: throw UninitializedPropertyAccessException("callback")
                checkedDialect(dialect)
            }
        }

        fun forPredicate(fragment: DialectTabFragment): (DialectBean) -> Boolean {
            return { dialect: DialectBean ->
                val currentDialect = fragment.viewModel.value.dialect
                currentDialect?.id == dialect.id
            }
        }
    }
}
