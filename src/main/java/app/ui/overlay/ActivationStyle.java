package app.ui.overlay;

import com.galtavo.entity.note.NoteInfoItemDetails;

/**
 * Which text of a segment a line of the single-line overlay shows: 0 what was said, 1 its
 * translation.
 */
public final class ActivationStyle {
    public final int line;

    public ActivationStyle(int line) {
        this.line = line;
    }

    public String textOf(NoteInfoItemDetails details) {
        return line == 0 ? RecordWindowHelper.getDetailText(details) : details.getTranslation();
    }
}
