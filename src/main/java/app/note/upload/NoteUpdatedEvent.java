/*
 * NoteEvent that NoteUpdatedNotifier builds, one per Function1 listener.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;

public final class NoteUpdatedEvent extends NoteEvent {
    public NoteUpdatedEvent(NoteInfo noteInfo) {
        super(noteInfo);
    }
}
