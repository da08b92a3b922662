/*
 * Mutable upload entry for one note, tracking its status and a retry count; identity in sets and
 * maps comes only from the note id.
 */
package app.note.upload;

import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class UploadItem {
    /**
     * Reassigning noteInfo to another id changes equals and hashCode, so do it only while the item
     * is outside any hash set.
     */
    public NoteInfo noteInfo;
    public int retryCount;
    public UploadStatus status;

    /**
     * The parameter type admits only PENDING, so every new item starts pending with zero retries.
     */
    public UploadItem(NoteInfo noteInfo, UploadStatus.PENDING uploadStatus) {
        Intrinsics.checkNotNullParameter(noteInfo, "noteInfo");
        Intrinsics.checkNotNullParameter(uploadStatus, "status");
        this.noteInfo = noteInfo;
        this.status = uploadStatus;
        this.retryCount = 0;
    }

    // Items are equal when they refer to the same note id.
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadItem)) {
            return false;
        }
        // Status and retryCount are ignored, and two null ids count as equal.
        return Intrinsics.areEqual(this.noteInfo.getNoteId(), ((UploadItem) obj).noteInfo.getNoteId());
    }

    @Override
    public final int hashCode() {
        String noteId = this.noteInfo.getNoteId();
        // A null id hashes to 0, in line with equals.
        return noteId != null ? noteId.hashCode() : 0;
    }

    @Override
    public final String toString() {
        NoteInfo noteInfo = this.noteInfo;
        UploadStatus uploadStatus = this.status;
        int i = this.retryCount;
        StringBuilder sb = new StringBuilder("UploadItem(noteInfo=");
        sb.append(noteInfo);
        sb.append(", status=");
        sb.append(uploadStatus);
        sb.append(", retryCount=");
        return StringHelper.appendIntString(sb, i, ")");
    }
}
