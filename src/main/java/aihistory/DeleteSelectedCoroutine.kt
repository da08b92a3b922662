/*
 * Batch-deletes the IdListEvent's ids and toasts the outcome. It then posts the same event back,
 * with enabled reflecting success.
 */
package aihistory

import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.edit.AiHistoryRequest
import app.insets.showToast
import app.reflect.getStringRes

internal class DeleteSelectedCoroutine(
    private val state: IdListEvent,
    private val request: AiHistoryRequest
    ) {

    suspend fun run() {

        // M: 批量删除
        val result = ServiceHub.http.chat().batchDelete(state.ids as List<String>)

        // C: 更新 ui
        if (result.getOrNull() == true) {
            // Only a successful result that holds true counts as success. A failure or a
            // successful false both show the failure toast.
            showToast(R.string.delete_successful_0007d1.getStringRes())
        } else {
            showToast(R.string.delete_failed_acf066.getStringRes())
        }

        // C: 更新状态
        state.enabled = result.getOrNull() == true

        // C: 发射回包
        request.postResult(state)
    }
}
