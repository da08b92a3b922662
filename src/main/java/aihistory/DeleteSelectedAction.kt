/*
 * Collects the selected HistoryItem entries from the history list's adapter and asks for
 * confirmation in a dialog. On confirmation it shows a loading dialog and sends their conversation
 * ids to the activity's mAiHistoryRequest as an IdListEvent.
 */
package aihistory

import com.galtavo.entity.chat.HistoryItem
import com.galtavo.string.R
import com.galtavo.transaient.ui.chat.edit.AiHistoryActivity
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryAdapter
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import app.reflect.getStringRes
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle

internal class DeleteSelectedAction(
    private val activity: AiHistoryActivity
) : () -> Unit {

    override fun invoke() {
        // Casting the list's adapter throws ClassCastException if any other adapter type is set on
        // it.
        val adapter = activity.binding.activityAiHistoryRv.adapter as AiHistoryAdapter

        // C: 提取选中的项
        val selectedItems = adapter.items
            .filterIsInstance<HistoryItem>()
            .filter { it.isSelect }

        // C: 提取 conversationId
        val conversationIds = selectedItems.map { it.bean.conversationId }

        // M: 判空
        if (conversationIds.isNotEmpty()) {
            // If nothing is selected, no dialog is shown at all. With two selected items, the
            // event carries both conversation ids in list order.
            val deleteDialog = DeleteConfirmDialog(
                activity,
                R.string.are_you_sure_to_delete_0947bf.getStringRes(),
                R.string.once_deleted_will_the_conversation_be_unrecoverable_f419b0.getStringRes(),
                { confirmed ->
                    // false does nothing; the loading dialog is shown before the request is sent
                    if (confirmed) {
                        LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
                        activity.mAiHistoryRequest.input(IdListEvent(conversationIds))
                    }
                }
            )
            deleteDialog.show()
        }
    }
}
