/*
 * Value holder that pairs a note with its list of callbacks; equality, hashing and the text form
 * are all based on both fields.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;

import java.util.ArrayList;
import java.util.List;

public final class SyncNoteTask {
    public final List callbacks;
    public final NoteInfo noteInfo;

    /**
     * The list is kept as passed in, so later changes to it also change equals and hashCode.
     */
    public SyncNoteTask(NoteInfo noteInfo, ArrayList callbacks) {
        this.noteInfo = noteInfo;
        this.callbacks = callbacks;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncNoteTask)) {
            return false;
        }
        SyncNoteTask syncNoteTask = (SyncNoteTask) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.noteInfo, syncNoteTask.noteInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.callbacks, syncNoteTask.callbacks);
    }

    public int hashCode() {
        // A null field makes hashCode throw NullPointerException, while equals handles nulls
        // through areEqual.
        return this.callbacks.hashCode() + (this.noteInfo.hashCode() * 31);
    }

    public String toString() {
        return "SyncNoteTask(noteInfo=" + this.noteInfo + ", callbacks=" + this.callbacks + ")";
    }
}
