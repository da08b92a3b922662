/*
 * Base for note events; the affected NoteInfo is fixed at construction.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;

public abstract class NoteEvent {
    public final NoteInfo noteInfo;

    public NoteEvent(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }
}
