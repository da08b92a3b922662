/*
 * Event asking for a note's details, carrying the note and an int from value, with value equality
 * over both fields.
 */
package app.elnezo.details;

import com.galtavo.entity.note.NoteInfo;

public final class RequestDetailsEvent extends AppEvent {
    /**
     * Mutable and part of both equals and hashCode, so changing it changes both results.
     */
    public NoteInfo noteInfo;
    public final int from;

    public RequestDetailsEvent(int from, NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
        this.from = from;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestDetailsEvent)) {
            return false;
        }
        RequestDetailsEvent requestDetailsEvent = (RequestDetailsEvent) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.noteInfo, requestDetailsEvent.noteInfo) && this.from == requestDetailsEvent.from;
    }

    @Override
    public final int hashCode() {
        // The hash is noteInfo's hash times 31 plus from, and needs a non-null noteInfo, while
        // equals accepts null.
        return Integer.hashCode(this.from) + (this.noteInfo.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "RequestDetailsEvent(noteInfo=" + this.noteInfo + ", from=" + this.from + ")";
    }
}
