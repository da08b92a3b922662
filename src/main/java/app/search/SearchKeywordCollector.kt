package app.search

import com.galtavo.transaient.ui.search.NoteSearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.launch

class SearchKeywordCollector(private val viewModel: NoteSearchViewModel) {
    /**
     * Suspends until the channel is closed or this coroutine is cancelled.
     */
    suspend fun collect(owner: CoroutineScope) {
        val eventChannel = viewModel.eventChannel
        // The channel is cancelled once the loop ends or fails.
        eventChannel.consume {
            val iterator = iterator()
            var pending: Job? = null
            while (iterator.hasNext()) {
                val keyword = iterator.next()
                // Each keyword runs in its own coroutine in owner, so reading continues while
                // it waits; the previous one is cancelled first.
                pending?.cancel()
                pending = owner.launch {
                    SearchDebounceCoroutine(viewModel, keyword).run()
                }
            }
        }
    }
}
