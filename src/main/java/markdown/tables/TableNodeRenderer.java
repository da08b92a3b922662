/*
 * Renders commonmark GFM table nodes into Markwon output through one visitor class whose kind
 * field picks the node type. Block visits register the table's start offset and a key in the
 * shared TableState and add a marker span and spacer line. Cell visits cut their rendered text out
 * of the builder into CellHolder lists grouped by table index, and row and head visits hand off to
 * TableState.renderRow. Cell text therefore ends up in TableState rather than in the output.
 */
package markdown.tables;

import i9.SpacingSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpannableBuilder;

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.ext.gfm.tables.TableBody;
import org.commonmark.ext.gfm.tables.TableCell;
import org.commonmark.ext.gfm.tables.TableHead;
import org.commonmark.ext.gfm.tables.TableRow;

import org.commonmark.node.Node;
import org.commonmark.node.Paragraph;

public final class TableNodeRenderer implements MarkwonVisitor.NodeVisitor<Node> {
    public final TableState state;
    public final int kind;

    public TableNodeRenderer(TableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void visit(MarkwonVisitor visitor, Node node) {
        // Alignment stays 0 unless the cell reports ordinal 1 or 2.
        int alignment = 0;
        switch (this.kind) {
            case 0:
                TableBlock tableBlock = (TableBlock) node;
                TableState state = this.state;
                state.getClass();
                visitor.blockStart(tableBlock);
                int tableStart = visitor.length();
                ConcurrentHashMap concurrentHashMap = state.indexMap;
                // A table starting at an offset already in indexMap keeps its earlier key. E.g. a
                // first table at offset 0 with nextKey 0 stores keyToRow and keyToIndex 0 to 0,
                // indexMap 0 to 0, and nextKey becomes 1.
                if (!concurrentHashMap.containsKey(visitor.length())) {
                    state.keyToRow.put(state.nextKey, Integer.valueOf(tableStart));
                    state.keyToIndex.put(state.nextKey, Integer.valueOf(tableStart));
                    concurrentHashMap.put(Integer.valueOf(tableStart), Integer.valueOf(state.nextKey));
                    state.nextKey++;
                }
                visitor.visitChildren(tableBlock);
                // The marker span runs from tableStart over whatever the children left in the
                // builder.
                visitor.setSpans(tableStart, new TableMarkerSpan());
                visitor.blockEnd(tableBlock);
                // A table that is the last child of a Paragraph gets no spacer line.
                if (tableBlock.getNext() == null && (tableBlock.getParent() instanceof Paragraph)) {
                    return;
                }
                // Adds a spacer line below the table.
                int tableEnd = visitor.length();
                SpannableBuilder output = visitor.builder();
                output.append('\n');
                output.append('\u00a0');
                // The spacing span starts at tableEnd + 1, the non-breaking space after the
                // newline, and its size is 1.6 times textSize truncated, e.g. textSize 10 gives
                // 16.
                visitor.setSpans(tableEnd + 1, new SpacingSpan((int) (state.textSize * 1.6f), 3));
                return;
            case 1:
                TableBody tableBody = (TableBody) node;
                TableState state2 = this.state;
                state2.getClass();
                // The table index is resolved before the rows are visited; rowSpans for that index
                // is then set to 0.
                int bodyIndex = state2.indexOf(visitor.length());
                visitor.visitChildren(tableBody);
                state2.rowSpans.put(Integer.valueOf(bodyIndex), 0);
                return;
            case 2:
                this.state.renderRow(visitor, (TableRow) node);
                return;
            case 3:
                this.state.renderRow(visitor, (TableHead) node);
                return;
            default:
                TableCell cell = (TableCell) node;
                TableState state3 = this.state;
                state3.getClass();
                int cellStart = visitor.length();
                // Cells are grouped by the table index resolved from their start offset; the first
                // cell for an index creates its list.
                int indexOf = state3.indexOf(cellStart);
                visitor.visitChildren(cell);
                List list = (List) state3.cellsByRow.get(Integer.valueOf(indexOf));
                if (list == null) {
                    list = new ArrayList(2);
                    state3.cellsByRow.put(Integer.valueOf(indexOf), list);
                }
                TableCell.Alignment tableAlignment = cell.getAlignment();
                if (tableAlignment != null) {
                    // Ordinal 1 maps to 1 and ordinal 2 to 2; ordinal 0 and a null alignment keep
                    // 0.
                    int ordinal = tableAlignment.ordinal();
                    if (ordinal == 1) {
                        alignment = 1;
                    } else if (ordinal == 2) {
                        alignment = 2;
                    }
                }
                // Moves the cell's text and the spans lying wholly inside it out of the main builder;
                // the cell text is kept only in the CellHolder.
                CharSequence cellText = visitor.builder().removeFromEnd(cellStart);
                list.add(new CellHolder(alignment, cellText));
                // headerFlags holds one flag per table index, so each cell overwrites the flag of
                // the previous one.
                state3.headerFlags.put(Integer.valueOf(indexOf), cell.isHeader());
                return;
        }
    }
}
