/*
 * Note details state that carries an operate code. It compares and hashes by that code alone, so
 * two instances with the same code are interchangeable as keys.
 */
package app.note2;

import unnamed.StringHelper;

public final class EditNoteDetailsStatus extends NoteDetailsState {
    public EditNoteDetailsStatus(int i) {
        this.operate = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because the class is final, a NormalNoteDetailsStatus with the same code is never equal
        // to this one.
        return (obj instanceof EditNoteDetailsStatus) && this.operate == ((EditNoteDetailsStatus) obj).operate;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.operate);
    }

    @Override
    public final String toString() {
        return StringHelper.appendIntString(new StringBuilder("EditNoteDetailsStatus(operate="), this.operate, ")");
    }

    public final int operate;
}
