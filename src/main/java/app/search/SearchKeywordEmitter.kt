/*
 * Sends one keyword into the view model's event channel, suspending until the channel accepts it.
 */
package app.search

import com.galtavo.transaient.ui.search.NoteSearchViewModel

class SearchKeywordEmitter(private val viewModel: NoteSearchViewModel, private val keyword: String) {
    suspend fun run() {
        viewModel.eventChannel.send(keyword)
    }
}
