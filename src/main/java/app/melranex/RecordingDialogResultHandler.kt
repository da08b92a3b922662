/*
 * Handles a dialog callback result for the activity, choosing its behaviour by the branch fixed at
 * construction.
 */
package app.melranex

import androidx.lifecycle.lifecycleScope
import app.loadstate.MivoViaEvent
import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity
import kotlinx.coroutines.launch

class RecordingDialogResultHandler(
        private val activity: OfflineCallRecordingActivity,
        private val branch: Int,
    ) : (Any?) -> Unit {
        override fun invoke(arg: Any?) {
            // Branch 0 expects an MivoViaEvent and any other branch a Boolean; any other argument
            // type throws ClassCastException.
            when (branch) {
                0 -> {
                    arg as MivoViaEvent
                    // Re-initialises recording state on the activity's lifecycleScope, so the work
                    // is cancelled if the activity is destroyed.
                    activity.lifecycleScope.launch {
                        initRecordingStateCoroutine(activity)
                    }
                }
                else -> {
                    val confirmed = arg as Boolean
                    // A false result does nothing; only true calls onStopRecordingConfirmed.
                    if (confirmed) activity.onStopRecordingConfirmed()
                }
            }
        }
    }
