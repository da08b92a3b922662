/*
 * Runs the save-and-notify flow when a phone call connects during a recording. beginAutoSave stops
 * recording, shows a loading dialog and submits the save. onSaveResult later closes the dialog and
 * either shows a saved tip or reports failure. A Session carries two flags that both calls share:
 * awaitingSaveResult blocks a second start and stray results, and uxActive marks that the flow
 * holds the UI until it ends. Callers must call beginAutoSave first; without a pending save,
 * onSaveResult only dismisses the dialog.
 */
package com.galtavo.transaient.funs.record

import app.reflect.getStringRes
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.zenderex.loading.dialog.LoadingDialog
import text.regex.StringUtils2
import agreement.AgreementUpdater
import loading.LoadingStyle

/** 录音中来电接通时的自动保存流程 */
object RecordingPhoneCallInterruptHelper {

    /**
     * Per-flow state owned by the caller and passed to both beginAutoSave and onSaveResult.
     */
    class Session {
        /** loading 已弹出，等待保存结果 */
        var awaitingSaveResult = false

        /** 掉话自动保存全程占用 UI */
        var uxActive = false
    }

    fun beginAutoSave(
        activity: FragmentActivity,
        session: Session,
        stopRecording: () -> Unit,
        submitSave: () -> Boolean,
        onNoContent: () -> Unit,
    ): Boolean {
        // A second call while a save is pending returns false without touching the recorder or the
        // dialog.
        if (session.awaitingSaveResult) return false
        session.awaitingSaveResult = true
        session.uxActive = true
        stopRecording()
        LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
        val submitted = submitSave()
        // When submitSave returns false, both flags are reset and the dialog is closed before
        // onNoContent runs, so a later onSaveResult returns early.
        if (!submitted) {
            session.awaitingSaveResult = false
            session.uxActive = false
            LoadingDialog.dismiss()
            onNoContent()
            return false
        }
        // True means a result is now expected through onSaveResult.
        return true
    }

    /**
     * Returns true on the first non-empty preview or item detail; whitespace-only text counts as
     * content here because TextUtils.isEmpty only checks null and length.
     */
    fun checkRecordContent(noteInfo: NoteInfo): Boolean {
        if (!TextUtils.isEmpty(noteInfo.preview)) return true
        for (item in noteInfo.noteInfoItemDetails) {
            if (!TextUtils.isEmpty(item.details)) return true
        }
        return false
    }

    /**
     * Unlike checkRecordContent, the preview is ignored, and null or blank details per
     * StringUtils2.isBlank are skipped.
     */
    fun hasAnyRecordText(noteVm: NoteInfoVm): Boolean {
        val itemDetails = noteVm.noteInfo.noteInfoItemDetails
        for (item in itemDetails) {
            val text = item.details
            if (text != null && !StringUtils2.isBlank(text)) return true
        }
        return false
    }

    fun onSaveResult(
        session: Session,
        saved: Boolean,
        vm: NoteInfoVm?,
        activity: FragmentActivity,
        onFinished: () -> Unit,
        onFailure: () -> Unit,
    ) {
        // Dismissal runs before the guard, so even an unexpected result closes the loading dialog.
        LoadingDialog.dismiss()
        if (!session.awaitingSaveResult) return
        session.awaitingSaveResult = false
        // A save reported as successful but with a null vm takes the failure path.
        if (saved && vm != null) {
            // uxActive stays true until the tip dialog is closed.
            showAutoSavedTipThenNavigate(activity, vm.noteInfo) {
                session.uxActive = false
                onFinished()
            }
        } else {
            session.uxActive = false
            onFailure()
        }
    }

    fun showAutoSavedTipThenNavigate(
        activity: FragmentActivity,
        noteInfo: NoteInfo,
        onFinished: () -> Unit,
    ) {
        val title = getStringRes(R.string.successfully_saved)
        val desc = getStringRes(R.string.incoming_call_recording_auto_saved)
        val open = getStringRes(R.string.i_know_fe0337)
        // The callback's flag decides whether the note detail opens; onFinished runs either way.
        AgreementUpdater.getAppInterface().showConfirmTipDialog(activity, title, desc, open) { goDetail ->
            if (goDetail) {
                ServiceHub.getRouter().startNoteDetail(activity, noteInfo)
            }
            onFinished()
        }
    }
}
