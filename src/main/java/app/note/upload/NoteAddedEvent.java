/*
 * NoteEvent that NoteAddedNotifier builds, one per Function1 listener.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;

public final class NoteAddedEvent extends NoteEvent {
    public NoteAddedEvent(NoteInfo noteInfo) {
        super(noteInfo);
    }
}
