package markdown.tables;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.tables.TablesExtension;

import org.commonmark.parser.Parser;

/**
 * MarkwonTablesPlugin registers ColumnKey(0) as a parser extension. Tables are parsed by the served
 * GFM tables extension.
 */
public final class ColumnKey implements Parser.ParserExtension, Extension {
    public final int columnIndex;

    public ColumnKey(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    @Override
    public void extend(Parser.Builder parserBuilder) {
        ((Parser.ParserExtension) TablesExtension.create()).extend(parserBuilder);
    }
}
