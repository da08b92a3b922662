/*
 * Note-search view model built on the note list request. When created, it launches a
 * SearchKeywordCollector bound to itself inside viewModelScope and passes that coroutine's scope
 * to collect.
 */
package com.galtavo.transaient.ui.search

import androidx.lifecycle.viewModelScope
import app.search.SearchKeywordCollector
import com.galtavo.transaient.ui.main.note.NoteListRequest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class NoteSearchViewModel :
    NoteListRequest() {

    var keyword2 = ""
    val eventChannel = Channel<String>(Channel.BUFFERED)

    init {
        //搜索关键词
        viewModelScope.launch {
            SearchKeywordCollector(this@NoteSearchViewModel).collect(this)
        }
    }
}
