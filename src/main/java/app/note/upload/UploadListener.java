/*
 * Callback receiving a note and its new upload status, one pair per call.
 */
package app.note.upload;

import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;

public interface UploadListener {
    void onStatusChanged(NoteInfo noteInfo, UploadStatus uploadStatus);
}
