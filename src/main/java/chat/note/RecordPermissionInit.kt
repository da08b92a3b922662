/*
 * Initialises StarrySky for the AiDH scene, and returns without doing anything when offline or
 * when the record permission is refused.
 */
package chat.note

import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import app.recording2.ForegroundServiceLauncher

/**
 * 有网络且获得录音权限后，按场景初始化 StarrySky。
 */
suspend fun AiChatActivity.initRecordPermission() {
    if (!NetworkUtils.isConnected()) {
        return
    }
    val requestPermission = requestRecordPermission(this@initRecordPermission)
    if (!requestPermission) {
        return
    }
    val sceneType = SceneType.AiDH
    // The scene's foreground service is started before StarrySky.init runs.
    ForegroundServiceLauncher.startForScene(sceneType)
    StarrySky.init(this@initRecordPermission, sceneType, AiChatActionHandler2(this@initRecordPermission, 2))
}
