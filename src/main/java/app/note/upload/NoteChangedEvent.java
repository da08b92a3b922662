/*
 * NoteEvent subtype adding nothing beyond the wrapped NoteInfo.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;

public final class NoteChangedEvent extends NoteEvent {
    public NoteChangedEvent(NoteInfo noteInfo) {
        super(noteInfo);
    }
}
