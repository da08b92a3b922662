/*
 * Reloads history from page 1. It either shows the empty or error state, or it resets paging,
 * shows success, ends an active refresh and posts the grouped items.
 */
package aihistory

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.edit.AiHistoryRequest
import app.loadstate.ErrorInfo

internal class RefreshCoroutine(
    private val request: AiHistoryRequest,
    private val refreshing: Boolean,
    private val state: HistoryHolder
) {

    suspend fun run() {

        // M：构建结果
        val result = ServiceHub.http.chat().aiHistory(1)

        // C: 构建 ui
        val filtered = request.filterHistory(result.getOrNull().orEmpty())
        val ui = request.buildGroupedItems(filtered)

        // E : 列表为空
        if (ui.isEmpty()) {
            if (result.isSuccess) {
                request.promptEmpty()
            } else {
                request.showError(ErrorInfo(result.exceptionOrNull()?.message, null, result.exceptionOrNull()))
            }
            // This early return skips the pageIndex reset and the showSuccess and finishRefresh
            // calls below.
            return
        }

        // M: 重置参数
        request.pageIndex = 1

        // M: 显示成功状态
        request.showSuccess()

        // C: 结束刷新
        if (refreshing) {
            request.finishRefresh(true)
        }

        // C: 构建 ui
        HistoryHolder.items = ui

        // C: 更新 ui
        request.postResult(state)
    }
}
