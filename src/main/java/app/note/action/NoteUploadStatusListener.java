package app.note.action;

import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;

import app.common.util.CommonUtils;
import app.note.upload.UploadListener;

public final class NoteUploadStatusListener implements UploadListener {
    @Override
    public final void onStatusChanged(NoteInfo note, UploadStatus uploadStatus) {
        // Only SUCCESS and FAILED refresh the dialog, with true and false; every other status is
        // ignored.
        if (!(uploadStatus instanceof UploadStatus.SUCCESS)) {
            if (uploadStatus instanceof UploadStatus.FAILED) {
                CommonUtils.refreshTranslateLoadingDialog(false);
                return;
            }
            return;
        }
        CommonUtils.refreshTranslateLoadingDialog(true);
    }
}
