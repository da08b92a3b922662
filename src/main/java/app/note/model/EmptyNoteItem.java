/*
 * Note item that carries only its details; the shared EMPTY instance has null details, so it
 * prints id null, index -1 and role -1.
 */
package app.note.model;

import com.galtavo.entity.note.NoteInfoItemDetails;

public final class EmptyNoteItem extends NoteItem {
    public static final EmptyNoteItem EMPTY = new EmptyNoteItem(null);

    public EmptyNoteItem(NoteInfoItemDetails noteInfoItemDetails) {
        super(noteInfoItemDetails);
    }
}
