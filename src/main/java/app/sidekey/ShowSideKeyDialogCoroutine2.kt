/*
 * Switches to the main dispatcher to run ShowSideKeyDialogCoroutine with the title, item list and
 * selection callback, so run can be called from a background coroutine.
 */
package app.sidekey

import androidx.fragment.app.FragmentActivity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowSideKeyDialogCoroutine2(
    private val activity: FragmentActivity,
    private val title: String,
    private val items: List<SelectionItemInfo>,
    private val callback: (SelectionItemInfo) -> Unit,
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            ShowSideKeyDialogCoroutine(activity, title, items, callback, null).invokeSuspend(Unit)
        }
    }
}
