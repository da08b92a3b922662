package markdown.tables;

import i9.SpacingSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import te.NodeRenderer;
import te.RenderBuilder;
import te.RenderVisitor;
import te.SpanBuilder;
import te.SpanEntry;

import tj.TableAlignment;
import tj.TableBlock;
import tj.TableBody;
import tj.TableCell;
import tj.TableHeader;
import tj.TableRow;

import xj.MarkdownNode;
import xj.Node;
import xj.ParagraphNode;

/**
 * One renderer class serves all table nodes. kind picks the branch: 0 table, 1 body, 2 row, 3
 * header, and any other value a cell.
 */
public final class TableNodeRenderer implements NodeRenderer {
    public final TableState state;
    public final int kind;

    public TableNodeRenderer(TableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // te.NodeRenderer
    public final void visit(RenderVisitor visitor, MarkdownNode node) {
        int alignment = 0;
        switch (this.kind) {
            case 0:
                TableBlock tableBlock = (TableBlock) node;
                TableState state = this.state;
                state.getClass();
                visitor.blockStart(tableBlock);
                int tableStart = visitor.length();
                ConcurrentHashMap concurrentHashMap = state.indexMap;
                // A table start offset is registered only once. A table starting at an offset
                // already in indexMap reuses its key, and nextKey does not advance.
                if (!concurrentHashMap.containsKey(visitor.length())) {
                    state.keyToRow.put(state.nextKey, Integer.valueOf(tableStart));
                    state.keyToIndex.put(state.nextKey, Integer.valueOf(tableStart));
                    concurrentHashMap.put(Integer.valueOf(tableStart), Integer.valueOf(state.nextKey));
                    state.nextKey++;
                }
                visitor.visitChildren(tableBlock);
                visitor.setSpans(tableStart, new TableMarkerSpan());
                visitor.blockEnd(tableBlock);
                // No spacer is added when the table is the last child of a paragraph.
                if (tableBlock.next == null && ((Node) tableBlock.parent instanceof ParagraphNode)) {
                    return;
                }
                // Adds a spacer line below the table.
                int tableEnd = visitor.length();
                RenderBuilder output = visitor.builder;
                // A newline plus a no-break space gives the span a character to cover; the span
                // starts at tableEnd + 1. With textSize 40 the spacing is 64.
                output.text.append('\n');
                output.append('\u00a0');
                visitor.setSpans(tableEnd + 1, new SpacingSpan((int) (visitor.configuration.theme.style.textSize * 1.6f), 3));
                return;
            case 1:
                TableBody tableBody = (TableBody) node;
                TableState state2 = this.state;
                state2.getClass();
                // The index is taken before the children render, from the offset where the body
                // starts. Afterwards rowSpans for that index is reset to 0.
                int bodyIndex = state2.indexOf(visitor.length());
                visitor.visitChildren(tableBody);
                state2.rowSpans.put(Integer.valueOf(bodyIndex), 0);
                return;
            case 2:
                this.state.renderRow(visitor, (TableRow) node);
                return;
            case 3:
                this.state.renderRow(visitor, (TableHeader) node);
                return;
            default:
                TableCell cell = (TableCell) node;
                TableState state3 = this.state;
                state3.getClass();
                int cellStart = visitor.length();
                int indexOf = state3.indexOf(cellStart);
                visitor.visitChildren(cell);
                List list = (List) state3.cellsByRow.get(Integer.valueOf(indexOf));
                if (list == null) {
                    list = new ArrayList(2);
                    state3.cellsByRow.put(Integer.valueOf(indexOf), list);
                }
                // Ordinals 1 and 2 pass through as the alignment; null or any other ordinal stays
                // 0.
                TableAlignment tableAlignment = cell.alignment;
                if (tableAlignment != null) {
                    int ordinal = tableAlignment.ordinal();
                    if (ordinal == 1) {
                        alignment = 1;
                    } else if (ordinal == 2) {
                        alignment = 2;
                    }
                }
                // Moves the cell's text and spans out of the main builder.
                RenderBuilder renderBuilder = visitor.builder;
                StringBuilder sb = renderBuilder.text;
                int length = sb.length();
                SpanBuilder spanBuilder = new SpanBuilder(sb.subSequence(cellStart, length));
                // Only spans lying wholly inside the cell text are moved, shifted by cellStart, so
                // 12..14 with cellStart 10 becomes 2..4. Spans crossing the boundary stay. The
                // scan stops at the first null entry. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                Iterator it = renderBuilder.spans.iterator();
                while (true) {
                    if (it.hasNext()) {
                        SpanEntry spanEntry = (SpanEntry) it.next();
                        if (spanEntry == null) {
                            break;
                        } else if (spanEntry.start >= cellStart && spanEntry.end <= length) {
                            spanBuilder.setSpan(spanEntry.what, spanEntry.start - cellStart, spanEntry.end - cellStart, 33);
                            it.remove();
                        }
                    } else {
                        break;
                    }
                }
                // The cell text is removed from the main builder and kept only in the CellHolder.
                sb.replace(cellStart, length, "");
                list.add(new CellHolder(alignment, spanBuilder));
                Boolean bool = cell.header;
                // Each cell overwrites the header flag for its index, so the last cell rendered
                // decides it.
                state3.headerFlags.put(Integer.valueOf(indexOf), bool);
                return;
        }
    }
}
