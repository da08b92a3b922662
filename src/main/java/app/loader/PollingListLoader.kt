/*
 * Repeatedly reads a batch of lines from the held FlowState while the given scope is active. Each
 * non-empty batch goes to the shared TaskExecutor, and the loop waits until that task's
 * continuation is resumed. An empty batch ends the loop, and cancellation ends it quietly.
 */
package app.loader

import app.executor.TaskExecutor
import app.flow.FlowState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 循环拉取列表的加载器。
 *
 *  - 作用域仍活跃时读取一批数据，结果为空即停止
 *  - 非空结果交给 [TaskExecutor] 处理，协程挂起直到被恢复
 *  - 协程取消时静默退出
 */
class PollingListLoader(
    private val remoteLogViewer: FlowState
) {
    suspend fun poll(scope: CoroutineScope) {
        try {
            while (scope.isActive) {
                val lines = RemoteLogViewer.readLines(
                    fs = remoteLogViewer,
                    maxLines = 64,
                    maxCharsPerLine = 128
                )

                if (lines.isEmpty()) {
                    break
                }

                // Cancellation while suspended here throws CancellationException, which the outer
                // catch swallows, so poll returns normally.
                suspendCancellableCoroutine<Unit> { continuation ->
                    TaskExecutor.instance.execute(androidx.appcompat.widget.h_2(lines, continuation, 16))
                }
            }
        } catch (e: CancellationException) {
            // 协程被取消，正常退出
        }
    }
}
