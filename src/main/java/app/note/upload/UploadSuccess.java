/*
 * Successful upload result: the note plus an object key and a file name, compared and hashed on
 * all three.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class UploadSuccess extends UploadResult {
    public final NoteInfo noteInfo;
    public final String objectKey;
    public final String fileName;

    public UploadSuccess(NoteInfo noteInfo, String str, String str2) {
        super();
        // All three must be non-null, or these checks throw.
        Intrinsics.checkNotNullParameter(noteInfo, "noteInfo");
        Intrinsics.checkNotNullParameter(str, "objectKey");
        Intrinsics.checkNotNullParameter(str2, "fileName");
        this.noteInfo = noteInfo;
        this.objectKey = str;
        this.fileName = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadSuccess)) {
            return false;
        }
        UploadSuccess uploadSuccess = (UploadSuccess) obj;
        // Note equality is delegated to NoteInfo.equals, so it is as strict as that class makes
        // it.
        return Intrinsics.areEqual(this.noteInfo, uploadSuccess.noteInfo) && Intrinsics.areEqual(this.objectKey, uploadSuccess.objectKey) && Intrinsics.areEqual(this.fileName, uploadSuccess.fileName);
    }

    @Override
    public final int hashCode() {
        // Combines as (noteInfo*31 + objectKey)*31 + fileName; e.g. hashes 1, 2 and 3 give (31 +
        // 2)*31 + 3 = 1026.
        return this.fileName.hashCode() + ((this.noteInfo.hashCode() * 31) + java.util.Objects.hashCode(this.objectKey)) * 31;
    }

    @Override
    public final String toString() {
        return StringHelper.appendStrings(new StringBuilder("Success(noteInfo=").append(this.noteInfo).append(", objectKey=").append(this.objectKey)
                .append(", fileName="), this.fileName, ")");
    }
}
