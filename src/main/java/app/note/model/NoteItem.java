/*
 * Abstract base for note items that holds the details object and builds a debug string. The string
 * reads index and role from whichever of the two concrete subclasses that declare them this object
 * is; any other subclass gets -1 for both.
 */
package app.note.model;

import com.galtavo.entity.note.NoteInfoItemDetails;

public abstract class NoteItem {
    public final NoteInfoItemDetails details;

    public NoteItem(NoteInfoItemDetails noteInfoItemDetails) {
        this.details = noteInfoItemDetails;
    }

    @Override
    public final String toString() {
        int index;
        int role;
        // NoteItemWithRole is tested first, then NoteItemWithIndex; EmptyNoteItem matches neither
        // and falls to -1.
        if (this instanceof NoteItemWithRole) {
            index = ((NoteItemWithRole) this).index;
        } else if (this instanceof NoteItemWithIndex) {
            index = ((NoteItemWithIndex) this).index;
        } else {
            index = -1;
        }
        if (this instanceof NoteItemWithRole) {
            role = ((NoteItemWithRole) this).role;
        } else if (this instanceof NoteItemWithIndex) {
            role = ((NoteItemWithIndex) this).role;
        } else {
            role = -1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        NoteInfoItemDetails noteInfoItemDetails = this.details;
        // Null details print as "id:null"; an item with index 2 and role 1 ends in "index=2
        // role=1 }".
        sb.append("{ id:" + (noteInfoItemDetails != null ? noteInfoItemDetails.getNoteItemDetailsId() : null) + "  index=" + index + "  role=" + role + " }");
        return sb.toString();
    }
}
