package app.screenrecord

import app.order.ActionLambda
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.test.record.ScreenRecordingActivity

/**
 * Initializes StarrySky for the recording transcription scene
 */
internal suspend fun startScreenRecording(activity: ScreenRecordingActivity) {



    // The transcription action is handed over as a callback and runs only when StarrySky invokes
    // it.
    StarrySky.init(activity, SceneType.RecordingTranscription,
        Runnable {
            ActionLambda.onStartTranscribeAction(

                activity

            )
        }
    )

}
