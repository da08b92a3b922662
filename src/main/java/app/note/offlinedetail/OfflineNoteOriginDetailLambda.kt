/*
 * Drives search in the offline detail list. search scans each row's text for literal matches of
 * the query, redraws the matching rows and hands the bar every hit with its row index and
 * character range. invoke handles a chosen hit: it redraws the pending task's row, scrolls to the
 * hit's row and posts a follow-up. A null hit only refreshes the visible rows. Both paths share
 * adapter.pendingTask.
 */
package app.note.offlinedetail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.note.ui.SearchFindContentData
import app.phonetic.DispatchRunnable
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.note.view.NoteEditText
import com.galtavo.transaient.ui.note.view.SearchStatusBarToolbar

class OfflineNoteOriginDetailLambda(private val adapter: OfflineNoteOriginDetailAdapter, private val toolbar: SearchStatusBarToolbar) : (SearchFindContentData?, List<*>) -> Unit {
    // The bar has its search listener from the start: a query typed before the bar's first empty search is searched too.
    init { toolbar.onSearchListener = { query -> search(query) } }

    override fun invoke(searchData: SearchFindContentData?, searchedList: List<*>) {
        if (searchData == null) {
            adapter.refreshVisibleItems()
        } else {
            // Only a row that is laid out is redrawn with the new keyword; an offscreen pending
            // row is left alone here.
            if (adapter.pendingTask != null) {
                val layoutManager: RecyclerView.LayoutManager? = adapter.recyclerView?.layoutManager
                if (layoutManager != null) {
                    val itemView: View? = layoutManager.findViewByPosition(adapter.pendingTask!!.currentIndex)
                    if (itemView != null) {
                        // Assumes every row view is an OfflineNoteOriginDetailItemView.
                        val editText: NoteEditText = (itemView as OfflineNoteOriginDetailItemView).bind.itemContent
                        editText.showDetailsWithTranslation(adapter.isTranslationScene, searchData.keyword, -1, -1, adapter.items[adapter.pendingTask!!.currentIndex] as NoteInfoItemDetails)
                    }
                }
            }
            // Requires a LinearLayoutManager; with no list or no layout manager this cast throws.
            val layoutManager: RecyclerView.LayoutManager? = adapter.recyclerView?.layoutManager
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(searchData.currentIndex, 10)
            // Posted to the list's message queue, so the follow-up runs 50 ms later, after the
            // scroll request, and not within this call.
            adapter.recyclerView?.postDelayed(DispatchRunnable(9, adapter, searchData), 50L)
        }
        toolbar.onSearchListener = { query -> search(query) }
    }

    /** Finds every match of the query in the rows' text and hands them to the search bar. */
    private fun search(query: String) {
        adapter.refreshVisibleItems()
        val searchResults = ArrayList<SearchFindContentData>()
        adapter.items.forEachIndexed { index, item ->
            val details = item as NoteInfoItemDetails
            // In the translation scene a row's text is its details, a newline, then its
            // translation: details "ab" and translation "cb" searched for "b" give hits at 1..1
            // and 4..4.
            val textToSearch = if (adapter.isTranslationScene) (details.details ?: "") + "\n" + details.translation else details.details ?: ""
            // An empty query adds no hits, so the bar gets an empty list and the pending task is
            // cleared.
            if (query.isEmpty()) return@forEachIndexed
            // The escaped query matches literally, and findAll's hits don't overlap: "aa" in "aaa"
            // gives one hit, at 0..1.
            for (match in Regex(Regex.escape(query)).findAll(textToSearch)) {
                val itemView = adapter.recyclerView?.layoutManager?.findViewByPosition(index)
                if (itemView != null) {
                    (itemView as OfflineNoteOriginDetailItemView).bind.itemContent
                        .showDetailsWithTranslation(adapter.isTranslationScene, query, -1, -1, details)
                } else {
                    // Offscreen rows are marked changed so they are redrawn when next bound.
                    adapter.notifyItemChanged(index)
                }
                // range.last is inclusive, so a one-letter hit has equal start and end.
                searchResults.add(SearchFindContentData(query, match.range.first, match.range.last).apply { currentIndex = index })
            }
        }
        if (searchResults.isEmpty()) {
            adapter.pendingTask = null
        }
        adapter.pendingTask?.let { adapter.recyclerView?.scrollToPosition(it.currentIndex) }
        toolbar.setSearchNum(searchResults)
    }
}
