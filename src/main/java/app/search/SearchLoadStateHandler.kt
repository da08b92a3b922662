package app.search

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.search.SearchActivity
import app.errors.NoteTextSection
import app.reflect.getStringRes
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.string.R as StringR
import app.loadstate.MivoViaEvent
import app.loadstate.EmptyState
import app.loadstate.EmptyState2
import app.loadstate.SearchEmptyState
import app.ui.click.SearchEmptyLayoutState

/**
 * kind selects the behaviour: 0 handles the show callback, any other value runs the search
 * again.
 */
class SearchLoadStateHandler(private val activity: SearchActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                Log.e("loadSir", "onShowCallback:$event ")
                if (event is EmptyState2) {
                    val type = event.type
                    // Only a SearchEmptyState that is not an EmptyState swaps in the search empty
                    // layout; other events are just logged.
                    if (type !is EmptyState && type is SearchEmptyState) {
                        // Does nothing when there is no current page state or layout.
                        // The subtitle tells whether a search has run yet.
                        activity.getCurrentPageState()?.layout?.setCallBack(
                            SearchEmptyLayoutState::class.java
                        ) { _, view ->
                            (view as EmptyLayout).setSubTitle(
                                getStringRes(
                                    if (activity.shouldSearch) StringR.string.search_quickly_locate_every_inspiration_moment
                                    else StringR.string.search_change_keyword_and_try
                                )
                            )
                            activity.shouldSearch = false
                        }
                    }
                }
            }
            else -> {
                // A retry runs the last keyword's search again.
                activity.noteListRequest.input(NoteTextSection(activity.noteListRequest.keyword2))
            }
        }
    }
}
