/*
 * Event asking for a note's details. It carries one NoteInfo and derives equality, hashing and
 * text from that note alone, so two events for equal notes compare equal.
 */
package app.note;

import com.galtavo.entity.note.NoteInfo;

public final class RequestDetailsEvent extends NoteDetailsViewModel {
    public final NoteInfo noteInfo;

    public RequestDetailsEvent(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof RequestDetailsEvent) && kotlin.jvm.internal.Intrinsics.areEqual(this.noteInfo, ((RequestDetailsEvent) other).noteInfo);
    }

    @Override
    public int hashCode() {
        // Calls hashCode on the note directly, so a null note throws NullPointerException here,
        // whereas equals tolerates null through areEqual.
        return this.noteInfo.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RequestDetailsEvent(noteInfo=");
        sb.append(this.noteInfo);
        sb.append(')');
        return sb.toString();
    }
}
