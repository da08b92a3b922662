/*
 * Waits half a second, then shows the search empty page for an empty keyword. Otherwise it submits
 * an all-notes search if the keyword differs from the last one recorded, and then records the
 * keyword.
 */
package app.search

import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.ui.search.NoteSearchViewModel
import app.errors.NoteTabSection
import app.loadstate.SearchEmptyState
import kotlinx.coroutines.delay

class SearchDebounceCoroutine(private val viewModel: NoteSearchViewModel, private val keyword: String) {
    suspend fun run() {
        // If the job is cancelled during this wait, nothing below runs.
        delay(500L)
        if (keyword.isEmpty()) {
            viewModel.showEmptyPage(SearchEmptyState())
        } else if (viewModel.keyword2 != keyword) {
            viewModel.input(NoteTabSection(NoteTabType.ALLNoteType, "search", keyword))
        }
        // This is stored even when empty. A later keyword equal to the one before the empty input
        // therefore searches again.
        viewModel.keyword2 = keyword
    }
}
