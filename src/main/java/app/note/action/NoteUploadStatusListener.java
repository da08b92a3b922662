/*
 * An upload listener that reports the end of an upload on the shared loading dialog. A SUCCESS or
 * FAILED status shows the matching result and schedules the dialog to close. Any other status is
 * ignored.
 */
package app.note.action;

import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;

import app.note.upload.UploadListener;
import app.player.BluetoothUiHelper;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ui.note.dialog.TranslateLoadingDialog;
import com.zenderex.loading.dialog.LoadingDialog;

public final class NoteUploadStatusListener implements UploadListener {
    @Override
    public final void onStatusChanged(NoteInfo note, UploadStatus uploadStatus) {
        // Any status other than SUCCESS or FAILED returns without touching the dialog.
        if (!(uploadStatus instanceof UploadStatus.SUCCESS)) {
            if (uploadStatus instanceof UploadStatus.FAILED) {
                refreshTranslateLoadingDialog(false);
                return;
            }
            return;
        }
        refreshTranslateLoadingDialog(true);
    }

    /**
     * The sync's loading dialog shows the result, and a second later it closes and is forgotten.
     */
    private static void refreshTranslateLoadingDialog(boolean success) {
        // The dialog comes from a static field on BluetoothUiHelper, so it may be null; only a
        // TranslateLoadingDialog is given the result.
        LoadingDialog loadingDialog = BluetoothUiHelper.loadingDialog;
        if (loadingDialog != null && loadingDialog.getDialog() instanceof TranslateLoadingDialog) {
            ((TranslateLoadingDialog) loadingDialog.getDialog()).showResult(success);
        }
        // This runs on the UI thread after 1000 ms; the dismiss and the clearing of the field
        // happen even when no result was shown.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            LoadingDialog.dismiss();
            BluetoothUiHelper.loadingDialog = null;
        }, 1000L);
    }
}
