/*
 * Event asking for a note update. It holds the NoteInfo to apply and compares, hashes and prints
 * by that note alone, so events for equal notes behave as the same key.
 */
package app.note;

import com.galtavo.entity.note.NoteInfo;

public final class RequestUpdateNoteEvent extends NoteDetailsViewModel {
    public final NoteInfo noteInfo;

    public RequestUpdateNoteEvent(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof RequestUpdateNoteEvent) && kotlin.jvm.internal.Intrinsics.areEqual(this.noteInfo, ((RequestUpdateNoteEvent) other).noteInfo);
    }

    @Override
    public int hashCode() {
        // A null note throws NullPointerException here, although equals accepts it.
        return this.noteInfo.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RequestUpdateNoteEvent(noteInfo=");
        sb.append(this.noteInfo);
        sb.append(')');
        return sb.toString();
    }
}
