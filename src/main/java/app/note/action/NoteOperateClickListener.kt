/*
 * Turns a tap on a note menu entry into its follow-up UI: a delete confirmation, a sync with a
 * progress dialog, or a rename dialog. Each branch reads the note and the context from the menu
 * dialog. The work then goes to DeleteNoteConfirmCallback, to UploadManager with
 * NoteUploadStatusListener, or to renameNoteCoroutine on ServiceHub.coroutineScope.
 */
package app.note.action

import android.app.Activity
import android.view.View
import app.ble.notify.CoroutineErrorHandler
import app.error.launchWithContext
import app.note.upload.UploadManager
import app.player.BluetoothUiHelper
import app.reflect.CompatUtils
import com.galtavo.entity.ann.SceneType
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.main.note.view.NoteOperateDialog
import com.galtavo.transaient.ui.note.dialog.TranslateLoadingDialog
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle

/**
 * Handles one entry of NoteOperateDialog: action 0 deletes, 1 syncs, 2 renames the note, and any
 * other value only dismisses the dialog. Each branch requires the dialog's listener to be a
 * NoteActionContext, or the cast throws.
 */
class NoteOperateClickListener(
    private val dialog: NoteOperateDialog,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // 删除
                val handler = dialog.listener as NoteActionContext
                val noteInfo = dialog.noteInfo
                // Delete dismisses the shared menu instance and also clears the static reference.
                // The sync branch dismisses it but leaves the reference set.
                NoteOperateDialog.instance?.dismiss()
                NoteOperateDialog.instance = null
                // Video-transcription notes get their own confirmation title, and all other scenes
                // share the second string.
                val deleteDialogType = if (noteInfo.noteScene == SceneType.VideoTranscription) {
                    CompatUtils.getStringRes(R.string.texts_are_you_sure_to_delete_are_you_sure_to_0947be)
                } else {
                    CompatUtils.getStringRes(R.string.texts_are_you_sure_to_delete_are_you_sure_to_0947bb)
                }
                val deleteNoteTip = CompatUtils.getStringRes(R.string.texts_are_you_sure_you_want_to_delete_the_notes_10de08)
                val context = handler.context
                DeleteConfirmDialog(
                    context,
                    deleteDialogType,
                    deleteNoteTip,
                    DeleteNoteConfirmCallback(context, noteInfo)
                ).show()
            }
            1 -> {
                // 同步
                val handler = dialog.listener as NoteActionContext
                val noteInfo = dialog.noteInfo
                NoteOperateDialog.instance?.dismiss()
                // The new loading dialog is stored in BluetoothUiHelper.loadingDialog. The next
                // lines read it back from there to set its syncing, completed and failed texts.
                LoadingDialog.create(handler.context, BluetoothUiHelper()).also {
                    BluetoothUiHelper.loadingDialog = it
                }?.show()
                val nonNullLoadingDialog = BluetoothUiHelper.loadingDialog
                // If creation returned null, or the inner dialog is not a TranslateLoadingDialog,
                // this cast throws.
                val ioDialog = nonNullLoadingDialog?.dialog as TranslateLoadingDialog
                ioDialog.setTexts(CompatUtils.getStringRes(R.string.syncing_454b7f), CompatUtils.getStringRes(R.string.syncing_completed_02f667), CompatUtils.getStringRes(R.string.syncing_failed_d61036))
                // Upload progress and outcome are reported to a fresh NoteUploadStatusListener,
                // and this branch returns right after submitting.
                UploadManager.instance.submit(noteInfo, NoteUploadStatusListener())
            }
            2 -> {
                // 重命名
                val handler = dialog.listener as NoteActionContext
                val note = dialog.noteInfo
                // The field starts with the current name, so confirming without an edit fails the
                // noteName check below and does nothing.
                val editInfoDialog = BluetoothUiHelper.createEditInfoDialogWithDefaults(
                    handler.context,
                    CompatUtils.getStringRes(R.string.rename),
                    note.noteName,
                    onConfirm = { _, name ->
                        // An empty or unchanged name does nothing. The loading dialog shows and
                        // the note takes the name before the rename coroutine starts.
                        val result = name.orEmpty()
                        if (result.isNotEmpty() && result != note.noteName) {
                            LoadingDialog.create(handler.context, LoadingStyle.DEFAULT).show()
                            note.noteName = result
                            // Errors thrown by the rename coroutine go to
                            // CoroutineErrorHandler(23).
                            ServiceHub.coroutineScope.launchWithContext(CoroutineErrorHandler(23)) { renameNoteCoroutine(note, result) }
                        }
                    }
                )
                // The keyboard that the name field opened is hidden when the dialog closes.
                editInfoDialog.setOnDismissListener { KeyboardUtils.hideSoftInput(handler.context as Activity) }
                editInfoDialog.show()
                // Unlike delete and sync, this branch closes the menu only after the rename dialog
                // is shown.
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
