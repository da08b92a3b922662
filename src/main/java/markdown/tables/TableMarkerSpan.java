package markdown.tables;

/** Marks the whole text of a table. */
public final class TableMarkerSpan {
}
