/*
 * Fetches dialects over HTTP and fills the DialectTabFragment adapter with them. It then runs
 * DialectTabNotifyCoroutine on the main dispatcher.
 */
package app.audio

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.page.DialectTabFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the dialect list into DialectTabFragment's adapter, then continues on the main thread
class LoadDialectsCoroutine(
    private val fragment: DialectTabFragment
) {
    suspend fun load() {
        val result = ServiceHub.getHttp().audio().requestLangDialects()
        val dialectList = result.getOrNull()
        val adapter = fragment.adapter
        // A failed request yields null from getOrNull, and an empty list is passed instead, so no
        // error reaches the caller.
        adapter.setItems(dialectList ?: emptyList())

        withContext(Dispatchers.Main, DialectTabNotifyCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
