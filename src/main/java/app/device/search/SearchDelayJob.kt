/*
 * Holds the search page briefly, then runs SearchNavigateCoroutine on the main thread.
 */
package app.device.search

import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun SearchFragment.delayJob() {
    val currentTime = System.currentTimeMillis() / 1000
    // 距离开始不足 4 秒时，先等待 2 秒
    if (currentTime - startTimeSeconds < 4) {
        delay(2000)
    }
    withContext(Dispatchers.Main, SearchNavigateCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
}
