/*
 * Routes callbacks from the offline transcription and voice translation screens. target, recording
 * and kind are fixed at construction, and the meaning of recording depends on kind. Integer
 * results go to the operator overload, which turns a dialog choice into saving, discarding or
 * resuming. A LinearLayout is filled with the error layout's content, and a nullable LanguageBean
 * is forwarded to the selection listener. target is typed as KeyEvent.Callback, a supertype shared
 * by activities and views, and each branch casts it to the type its kind expects, so a mismatched
 * kind throws ClassCastException.
 */
package app.offline2

import android.view.KeyEvent
import android.widget.LinearLayout
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.view.SelectLanguageView
import app.beauty.PhoneCallUtils
import loading.LoadingStyle
import app.note.OfflineNoteSaveRequest
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import earphone.storage.state.SwitchCallback
import app.ui.statepage.ErrorLayoutTitleBinder
import app.ui.statepage.ErrorLayoutSubtitleBinder
import app.ui.statepage.ErrorLayoutRetryButtonBinder
import app.ui.statepage.LayoutParamsConfigurer
import com.zenderex.loading.dialog.LoadingDialog

// kind 0 acts on an OfflineTranscriptionActivity, 1 on a VoiceTranslationActivity,
// 2 builds the ErrorLayout content, any other kind handles a language selection
class TranscriptionActionHandler(
    private val target: KeyEvent.Callback,
    private val recording: Boolean,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * Fixes kind 2. Here recording only decides whether the retry button is added.
     */
    constructor(recording: Boolean, layout: ErrorLayout) : this(layout, recording, 2) {
    }

    override fun invoke(p0: Any?) {
        when (kind) {
            0, 1 -> invoke((p0 as Number).toInt())
            2 -> {
                val root = p0 as LinearLayout
                val errorLayout = target as ErrorLayout
                // The icon, title, subtitle and optional retry text are added in that order, each
                // bound to the same ErrorLayout.
                addDbImageView(root, SwitchCallback(5, errorLayout, root))
                root.addTextView(-1, ErrorLayoutTitleBinder(errorLayout))
                root.addTextView(-1, ErrorLayoutSubtitleBinder(errorLayout))
                if (recording) {
                    root.addTextView(-1, ErrorLayoutRetryButtonBinder(errorLayout))
                }
                // -2 matches ViewGroup.LayoutParams.WRAP_CONTENT for both sizes.
                root.setFrameLayoutParams(-2, -2, LayoutParamsConfigurer.frameCenterTop40Second)
            }
            else -> {
                // A null language skips the listener, but recording still resumes when the flag is
                // set.
                val language = p0 as LanguageBean?
                if (language != null) {
                    (target as SelectLanguageView).mOnSelectLanguageListener?.onSelectLanguage(language)
                }
                if (recording) {
                    StarrySky.startRecording()
                }
            }
        }
    }

    // 1 saves the note, 2 discards it, any other choice resumes
    operator fun invoke(i: Int) {
        // For example, kind 0 with i = 3 and recording true restarts StarrySky unless a phone call
        // is active, then calls repeatDisplayUserRight either way.
        when (kind) {
            0 -> if (i != 1) {
                if (i != 2) {
                    if (recording && !PhoneCallUtils.isInCall(target as OfflineTranscriptionActivity)) {
                        StarrySky.startRecording()
                    }
                    (target as OfflineTranscriptionActivity).repeatDisplayUserRight()
                } else {
                    val activity = target as OfflineTranscriptionActivity
                    activity.stopRecording()
                    val noteVm = StarrySky.noteVm
                    if (noteVm != null) {
                        // The recorded file is deleted only if StarrySky still holds a note vm;
                        // the activity finishes in both cases.
                        FileUtils.delete(noteVm.recordFile)
                    }
                    activity.finish()
                }
            } else {
                // The save path stops recording and submits the note with the cached offline
                // source language. It does not finish the activity here, and it submits nothing
                // when there is no note vm.
                val activity = target as OfflineTranscriptionActivity
                activity.stopRecording()
                val noteVm = StarrySky.noteVm
                if (noteVm != null) {
                    val lang = ServiceHub.getCacheInterface().fromLanguageOfflineTranslation
                    val dispatcher = activity.mNoteDetailsRequest
                    dispatcher.input(OfflineNoteSaveRequest(2, noteVm, lang))
                }
            }
            else -> if (i != 1) {
                if (i != 2) {
                    val activity = target as VoiceTranslationActivity
                    // The voice translation path also clears the activity's mNoteInfoVm before it
                    // resumes.
                    activity.mNoteInfoVm = null
                    if (recording && !PhoneCallUtils.isInCall(activity)) {
                        StarrySky.startRecording()
                    }
                    activity.repeatDisplayUserRight()
                } else {
                    (target as VoiceTranslationActivity).teardownAndFinish(true)
                }
            } else {
                Log.e("saveNote", "saveNote  saveNote" + i)
                val activity = target as VoiceTranslationActivity
                // The loading dialog is shown before recording stops. If saveNote(2) returns
                // false, the dialog is dismissed at once; otherwise it stays up after this method
                // returns.
                LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
                StarrySky.stopRecording()
                if (!activity.saveNote(2)) {
                    LoadingDialog.dismiss()
                }
            }
        }
    }
}
