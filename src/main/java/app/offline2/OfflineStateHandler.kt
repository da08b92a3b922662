/*
 * Dispatches callbacks from the offline transcription activity by kind. Kinds 0 and 1 receive
 * page-state events: kind 0 pauses the animation on any state, and kind 1 treats an ExtraState
 * carrying a DialogErrorCallback as an error and any other state as a retry. Any other kind fills
 * in a StarrySkyConfiguration with the activity's listener and audio type, and with the persistent
 * connection turned off.
 */
package app.offline2

import app.loadstate.DialogErrorCallback
import app.loadstate.ExtraState
import app.loadstate.MivoViaEvent as PageState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import app.note.OfflineNoteSaveRequest
import app.lifecycle.LifecycleScopes

internal class OfflineStateHandler(
    private val activity: OfflineTranscriptionActivity,
    private val kind: Int,
) : Function1<Any, Unit> {

    override fun invoke(p0: Any) {
        when (kind) {
            // Both kinds cast the argument to the page state and go through the operator overload,
            // which branches on kind again.
            0 -> invoke(p0 as PageState)
            1 -> invoke(p0 as PageState)
            else -> {
                val config = p0 as StarrySkyConfiguration
                with(config) {
                    listener = activity.mStarrySkyListener
                    initPersistentConnection = false
                    recordType = activity.audioType
                }
            }
        }
    }

    operator fun invoke(state: PageState) {
        when (kind) {
            0 -> activity.pauseAnim()
            else -> {
                if (state is ExtraState && state.data is DialogErrorCallback) {
                    // The note is saved instead of closing only when there is no temporary note
                    // and the recording was ok. If StarrySky has no note vm, the code falls
                    // through to finish.
                    if (activity.mTempNoteVm == null && activity.isOkRecord) {
                        activity.stopRecording()
                        val noteVm = StarrySky.getNoteVm()
                        if (noteVm != null) {
                            val lang = ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation()
                            val dispatcher = activity.mNoteDetailsRequest
                            dispatcher.input(OfflineNoteSaveRequest(2, noteVm, lang))
                            // Returning here skips finish, so the activity stays open while the
                            // save request is handled.
                            return
                        }
                    }
                    activity.finish()
                } else {
                    // The activity's lifecycle scopes are cancelled before the record service is
                    // started again with the retry reason.
                    LifecycleScopes.cancelScope(activity)
                    activity.startRecordService("retry")
                }
            }
        }
    }
}
