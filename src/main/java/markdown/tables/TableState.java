package markdown.tables;

import android.content.Context;

import com.bumptech.glide.d_2;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.ext.tables.TableTheme;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.commonmark.node.Node;

/**
 * What the table renderers share while one text renders: each table's key by its start offset, the
 * cells of the row being rendered, whether that row is a header and how many body rows came before.
 */
public final class TableState {
    public final TableTheme theme;
    /** Text size of the markdown theme's body text, which the spacer below a table is measured by. */
    public final int textSize = d_2.styleSizePx("30rpx");
    public final ConcurrentHashMap indexMap = new ConcurrentHashMap();
    public final Map<Integer, Integer> keyToRow = new ConcurrentHashMap<>();
    public final Map<Integer, Integer> keyToIndex = new ConcurrentHashMap<>();
    public int nextKey;
    public final Map<Integer, Boolean> headerFlags = new ConcurrentHashMap<>();
    public final Map<Integer, Integer> rowSpans = new ConcurrentHashMap<>();
    public final Map<Integer, List<CellHolder>> cellsByRow = new ConcurrentHashMap<>();
    public String pluginName;

    public TableState(Context context) {
        this.theme = TableTheme.create(context);
    }

    public TableState(Context context, int kind) {
        this(context);
    }

    /** The key of the table that holds the offset: the one that starts last at or before it; -1 if none. */
    public int indexOf(int offset) {
        int key = -1;
        int start = -1;
        for (Map.Entry<Integer, Integer> entry : keyToIndex.entrySet()) {
            if (entry.getValue() <= offset && entry.getValue() > start) {
                start = entry.getValue();
                key = entry.getKey();
            }
        }
        return key;
    }

    /** Renders a row's cells, then puts one no-break space in their place that a TableSpan draws as the row. */
    public void renderRow(MarkwonVisitor visitor, Node row) {
        int index = indexOf(visitor.length());
        visitor.visitChildren(row);
        List<CellHolder> cells = cellsByRow.remove(index);
        if (cells == null) {
            return;
        }
        SpannableBuilder builder = visitor.builder();
        if (builder.length() > 0 && builder.lastChar() != '\n') {
            builder.append('\n');
        }
        int start = builder.length();
        builder.append('\u00a0');
        boolean header = Boolean.TRUE.equals(headerFlags.get(index));
        Integer rows = rowSpans.get(index);
        int count = rows == null ? 0 : rows;
        visitor.setSpans(start, new TableSpan(theme, (List) cells, header, count % 2 == 1));
        rowSpans.put(index, header ? 0 : count + 1);
    }
}
