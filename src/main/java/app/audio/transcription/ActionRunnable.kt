/*
 * Runs one of two actions picked by the type code given at construction, as a no-argument function
 * that can be handed around as a callback. Type 0 saves the current note only when the note view
 * model reports a change and the activity's content check passes; if there is no change, it shows
 * a toast, deletes the record file and schedules ActivationStyle with type 2. Any other type
 * launches DefaultStartTranscriptionCoroutine in the activity's lifecycle scope.
 */
package app.audio.transcription

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import com.zenderex.loading.dialog.LoadingDialog
import app.reflect.CompatUtils
import app.lifecycle.LifecycleScopes
import loading.LoadingStyle
import app.note.LyzxSaveRequest
import app.error.RequestHelper
import app.insets.showToast

class ActionRunnable(private val activity: AudioTranscriptionActivity, private val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                val vm = StarrySky.getNoteVm()
                // With no note view model present, type 0 does nothing.
                if (vm != null) {
                    if (vm.hasModify()) {
                        // Unconfirmed content is committed first, so checkRecordContent sees the
                        // same note info that is then sent to be saved.
                        activity.commitUnconfirmedContent(vm)
                        if (activity.checkRecordContent(vm.noteInfo)) {
                            LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
                            val noteInfo = vm.noteInfo
                            Log.e(
                                "AudioTranscription",
                                "saveNoteInfoCallback: " + noteInfo.noteInfoItemDetails.size
                            )
                            // The first argument 1 marks this request; NoteSaveCallback sends the
                            // same request type with 2.
                            activity.mNoteDetailsRequest.input(
                                LyzxSaveRequest(
                                    1,
                                    vm,
                                    activity.mAudioTranscriptionRequester.audioTranscriptionLanguage
                                )
                            )
                        }
                    } else {
                        showToast(
                            CompatUtils.getStringRes(R.string.no_record_content_and_no_save)
                        )
                        // mNoteInfoVm may be null, and then null is handed to FileUtils.delete.
                        FileUtils.delete(activity.mNoteInfoVm?.recordFile)
                        // ActivationStyle with type 2 runs on the UI thread 500 ms after the toast
                        // is posted.
                        ThreadUtils.runOnUiThreadDelayed(
                            ActivationStyle(activity, 2),
                            500L
                        )
                    }
                }
            }
            else -> RequestHelper.launchDefault(
                LifecycleScopes.scopeOf(activity)
            ) { DefaultStartTranscriptionCoroutine(activity)() }
        }
    }
}
