package app.search

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.search.SearchActivity
import app.elnezo.details.ElneZoMultiCallback
import app.loadstate.MivoViaEvent
import app.loadstate.EmptyState
import app.loadstate.EmptyState2
import app.loadstate.SearchEmptyState
import app.ui.click.SearchEmptyLayoutState
import app.utils.LifecycleScopes

/**
 * kind selects the behaviour: 0 handles the show callback, any other value delegates to
 * LifecycleScopes.handleLoadState.
 */
class SearchLoadStateHandler(private val activity: SearchActivity, private val kind: Int) : (MivoViaEvent) -> Unit {
    override fun invoke(event: MivoViaEvent) {
        when (kind) {
            0 -> {
                Log.e("loadSir", "onShowCallback:$event ")
                if (event is EmptyState2) {
                    val type = event.type
                    // Only a SearchEmptyState that is not an EmptyState swaps in the search empty
                    // layout; other events are just logged.
                    if (type !is EmptyState && type is SearchEmptyState) {
                        // Does nothing when there is no current page state or layout.
                        activity.getCurrentPageState()?.layout?.c(
                            SearchEmptyLayoutState::class.java,
                            ElneZoMultiCallback(activity, 2)
                        )
                    }
                }
            }
            else -> {
                LifecycleScopes.handleLoadState(activity)
            }
        }
    }
}
