/*
 * Initialises StarrySky in the recording-transcription scene; the kind-4 RecordingControlsInit
 * fills in its StarrySkyConfiguration.
 */
package app.test.offline

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.test.offline.TestOfflineActivity

/**
 * 初始化 StarrySky 的挂起流程。
 */
internal suspend fun TestOfflineActivity.initStarrySky() {
    StarrySky.init(this, SceneType.RecordingTranscription,
        RecordingControlsInit(this, 4))
}
