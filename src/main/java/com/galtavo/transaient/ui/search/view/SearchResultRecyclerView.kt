/*
 * Vertical list of search results that owns one SearchResultAdapter, draws thin dividers between
 * rows and binds NoteInfo items through a note binder. Callers pass the keyword with setKeyWord
 * and the notes with setData.
 */
package com.galtavo.transaient.ui.search.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.insets.ResourceDisplayKt.getColor
import app.home.NoteActionHandler
import com.galtavo.transaient.ui.search.adapter.NoteSearchItemViewBinder
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.search.adapter.SearchResultAdapter
import com.galtavo.transaient.view.DividerItemDecoration
import com.zenderex.atmosphere.skin.R

/**
 * <pre>
 *     desc   : SearchResultRecyclerView
 * </pre>
 */
class SearchResultRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : RecyclerView(
    context, attrs
) {

    val searchResultAdapter: SearchResultAdapter = SearchResultAdapter()

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(
            AdaptScreenUtils.pt2Px(0.5f).toFloat(),
            getColor(R.color.color_line,context),
            AdaptScreenUtils.pt2Px(72f),
            false
        )
        addItemDecoration(dividerItemDecoration)
        // Registration happens before the adapter is attached, so NoteInfo items have a binder
        // from the first layout.
        // A tap opens the note's details; a long press opens the note operation dialog.
        searchResultAdapter.register(
            NoteInfo::class.java,
            NoteSearchItemViewBinder(
                NoteActionHandler(
                    context,
                    2
                )
            )
        )
        adapter = searchResultAdapter
    }

    /**
     * Replaces the whole item list and redraws every row, so the cost grows with the list size
     * rather than with what changed.
     */
    fun setData(data: List<NoteInfo>) {
        searchResultAdapter.setItems(data)
        searchResultAdapter.notifyDataSetChanged()
    }

    /**
     * Only assigns the adapter field and notifies nothing, so call it before setData to have rows
     * bound with the new keyword.
     */
    fun setKeyWord(keyWord: String) {
        searchResultAdapter.keyWord = keyWord
    }

}
