/*
 * Handles the index chosen in a save prompt. Index 1 stops recording and, if StarrySky still holds
 * a note view model, submits a type 2 save request. Index 2 tears down and finishes the activity.
 * Any other index restarts recording, when asked to and no call is active, then shows the
 * user-rights display again.
 */
package app.audio.transcription

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import app.note.LyzxSaveRequest
import app.beauty.PhoneCallUtils

class NoteSaveCallback(
    private val activity: AudioTranscriptionActivity,
    private val noteVm: NoteInfoVm?,
    private val shouldRestartRecording: Boolean
) : Function1<Int, Unit> {

    override fun invoke(index: Int) {
        when (index) {
            1 -> {
                StarrySky.stopRecording()
                if (StarrySky.getNoteVm() != null) {
                    // The request carries the noteVm passed to the constructor, which may be null,
                    // not the instance that was just checked.
                    activity.mNoteDetailsRequest.input(
                        LyzxSaveRequest(
                            2,
                            noteVm,
                            activity.mAudioTranscriptionRequester.audioTranscriptionLanguage
                        )
                    )
                }
            }
            2 -> activity.teardownAndFinish(true)
            else -> {
                if (shouldRestartRecording && !PhoneCallUtils.isInCall(activity)) {
                    StarrySky.startRecording()
                }
                activity.repeatDisplayUserRight()
            }
        }
    }
}
