package markdown.tables;

import io.noties.markwon.ext.tables.TableRowSpan;

/** One rendered table cell: its alignment and its text with its spans, taken out of the main text. */
public final class CellHolder extends TableRowSpan.Cell {
    public CellHolder(int alignment, CharSequence text) {
        super(alignment, text);
    }
}
