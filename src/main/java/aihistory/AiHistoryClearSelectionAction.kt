/*
 * Clears the selection flag on every HistoryItem in the history adapter, sets the request state to
 * ErrorEvent.INSTANCE, and rebinds all rows.
 */
package aihistory

import com.galtavo.entity.chat.HistoryItem
import com.galtavo.transaient.ui.chat.edit.AiHistoryActivity
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryAdapter

internal class AiHistoryClearSelectionAction(
    private val activity: AiHistoryActivity
) :
    () -> Unit {

    override fun invoke() {
        (activity.binding.activityAiHistoryRv.adapter as AiHistoryAdapter).let {
            val snapshot = it.items
            // Entries that are not HistoryItem are left untouched.
            val historyItems = snapshot.filterIsInstance<HistoryItem>()
            for (data in historyItems) data.isSelect = false
            activity.mAiHistoryRequest.setState(ErrorEvent.INSTANCE)
            // The "normal" payload is passed to the adapter's bind for every row from 0 to
            // itemCount.
            it.notifyItemRangeChanged(0, it.itemCount, "normal")
        }
    }

}
