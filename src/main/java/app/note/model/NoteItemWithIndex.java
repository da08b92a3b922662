/*
 * Note item that pairs its details with an index and a role, both fixed at construction;
 * NoteItem.toString reads both fields.
 */
package app.note.model;

import com.galtavo.entity.note.NoteInfoItemDetails;

public final class NoteItemWithIndex extends NoteItem {
    public final int index;
    public final int role;

    public NoteItemWithIndex(int index, int role, NoteInfoItemDetails noteInfoItemDetails) {
        super(noteInfoItemDetails);
        this.index = index;
        this.role = role;
    }
}
