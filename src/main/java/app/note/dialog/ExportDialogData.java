/*
 * Holds one export choice for the dialog: a title, a list of export formats and an integer type,
 * compared by value. equals and hashCode both use all three fields, so two entries with the same
 * title, type and list count as equal.
 */
package app.note.dialog;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ExportDialogData {
    public final List<? extends ExportFormat> noteInfoDetailsBean;
    public final String title;
    /**
     * Read by ExportClickListener to pick its export branch.
     */
    public final int type;

    public ExportDialogData(String title, List<? extends ExportFormat> noteInfoDetailsBean, int type) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.type = type;
        this.noteInfoDetailsBean = noteInfoDetailsBean;
    }

    /** The formats under the name the dialog reads. */
    public List<? extends ExportFormat> getFormats() {
        return this.noteInfoDetailsBean;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExportDialogData)) {
            return false;
        }
        ExportDialogData exportNoteV2DialogData = (ExportDialogData) obj;
        if (!Intrinsics.areEqual(this.title, exportNoteV2DialogData.title) || this.type != exportNoteV2DialogData.type || !Intrinsics.areEqual(this.noteInfoDetailsBean, exportNoteV2DialogData.noteInfoDetailsBean)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: with a title hash of 1, type 2 and a list hash of 3, the result is
        // (1*31+2)*31+3 = 1026. Only the title is checked for null in the constructor, so a null
        // list throws here.
        return ((this.title.hashCode() * 31) + Integer.hashCode(this.type)) * 31 + this.noteInfoDetailsBean.hashCode();
    }

    public String toString() {
        return "ExportNoteV2DialogData(title=" + this.title + ", type=" + this.type + ", noteInfoDetailsBean=" + this.noteInfoDetailsBean + ')';
    }
}
