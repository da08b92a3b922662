package app.interpretation2

import android.content.Context
import app.insets.activity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceBottomRecordControlView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [moveToBack] on the main dispatcher for the activity hosting
 * [context], if there is one.
 */
internal suspend fun VoiceBottomRecordControlView.startRecording(
    context: Context,
) {
    // Without an activity for context, nothing runs; the window and task calls are made on the
    // main thread.
    context.activity?.let { activity ->
        withContext(Dispatchers.Main) {
            moveToBack(activity, context)
        }
    }
}
