/*
 * Bumps the version code of a note whose upload succeeded and caches the note; any other status is
 * ignored.
 */
package app.note;

import app.note.upload.UploadListener;
import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ServiceHub;

public final class UploadStatusListener implements UploadListener {
    @Override
    public void onStatusChanged(NoteInfo noteInfo, UploadStatus uploadStatus) {
        // Compares state codes; on success, version 3 becomes 4 and the note is cached.
        if (uploadStatus.getState() == UploadStatus.SUCCESS.INSTANCE.getState()) {
            noteInfo.setVersionCode(noteInfo.getVersionCode() + 1);
            ServiceHub.getCacheInterface().saveSampleNote(noteInfo);
        }
    }
}
