package app.screenrecord

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.test.record.ScreenRecordingActivity

/**
 * Initializes StarrySky for the recording transcription scene
 */
internal suspend fun startScreenRecording(activity: ScreenRecordingActivity) {



    // The configuration callback runs only when StarrySky invokes it: the transcription results
    // go to the screen's listener.
    StarrySky.init(activity, SceneType.RecordingTranscription
    ) {
        it.listener = ScreenRecordingStateListener(activity)
    }

}
