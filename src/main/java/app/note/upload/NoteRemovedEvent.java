/*
 * NoteEvent that NoteRemovedNotifier builds, one per Function1 listener.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;

public final class NoteRemovedEvent extends NoteEvent {
    public NoteRemovedEvent(NoteInfo noteInfo) {
        super(noteInfo);
    }
}
