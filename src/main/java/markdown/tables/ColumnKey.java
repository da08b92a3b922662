package markdown.tables;

import qj.SpanKey;

import yj.ParserKey;

/**
 * MarkwonTablesPlugin registers ColumnKey(0) as a parser extension.
 */
public final class ColumnKey implements ParserKey, SpanKey {
    public final int columnIndex;

    public ColumnKey(int columnIndex) {
        this.columnIndex = columnIndex;
    }
}
