/*
 * Loads the history page after request.pageIndex and groups it. It then posts the items on the
 * event, or reports that there is no more data.
 */
package aihistory

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.edit.AiHistoryRequest

internal class LoadMoreCoroutine(
    private val state: ItemListEvent,
    private val request: AiHistoryRequest
    ) {

    suspend fun run() {

        // M: 构建参数
        val pageIndex = request.pageIndex + 1

        // M: 构建结果
        val result = ServiceHub.http.chat().aiHistory(pageIndex)

        result.onSuccess {

            // M : 缓存页码
            request.pageIndex = pageIndex

            // C：构建 ui
            val filtered = request.filterHistory(it)
            val ui = request.buildGroupedItems(filtered)

            // E : 没有更多数据
            if (ui.isEmpty()) {
                request.refreshOutput.finishLoadMoreWithNoMoreData()
            } else {
                // C: 构建 ui
                state.items = ui

                // C: 更新 ui
                request.postResult(state)

                // C : 结束加载更多
                request.finishLoadMore(true)
            }
        }.onFailure {
            // E : 请求失败
            request.finishLoadMore(false)
        }
    }
}
