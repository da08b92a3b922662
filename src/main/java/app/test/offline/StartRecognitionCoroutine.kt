/*
 * Suspends while collecting the manager's stateHolder, handing each emission to
 * StateCollector(this, 5).
 */
package app.test.offline

import com.galtavo.transaient.ui.test.offline.TestOfflineActivity
import unnamed.StateCollector

/**
 * 启动识别状态流收集。
 *
 * <p>订阅状态持有者的状态变化。</p>
 */
internal suspend fun TestOfflineActivity.startRecognition() {
    audioRecognitionManager.stateHolder.collect(StateCollector(this, 5))
}
