/*
 * Same shape as NoteItemWithIndex: details plus a final index and role. NoteItem.toString tests
 * for this class first.
 */
package app.note.model;

import com.galtavo.entity.note.NoteInfoItemDetails;

public final class NoteItemWithRole extends NoteItem {
    public final int index;
    public final int role;

    public NoteItemWithRole(int index, int role, NoteInfoItemDetails noteInfoItemDetails) {
        super(noteInfoItemDetails);
        this.index = index;
        this.role = role;
    }
}
