package markdown.tables;

import camera.BufferPool;

import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.ext.tables.TableTheme;

import java.util.List;

/** Draws one table row (Markwon's TableRowSpan, served); invalidator redraws the view it is shown in. */
public final class TableSpan extends TableRowSpan {
    public BufferPool invalidator;

    public TableSpan(TableTheme theme, List<TableRowSpan.Cell> cells, boolean header, boolean odd) {
        super(theme, cells, header, odd);
    }
}
