/*
 * Adds GFM table support to a Markwon pipeline: configureParser installs the table extension,
 * configureVisitor registers one TableNodeRenderer per table node type, and all of them share a
 * single TableState that collects per-table data while a document renders. reset empties that
 * state's row, header, row span and cell collections between renders. attachScheduler links every
 * TableSpan in a TextView's text to one BufferPool so spans can request redraws, and
 * detachScheduler unlinks them again.
 */
package markdown.tables;

import camera.BufferPool;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.fluid.afm.AfmPlugin;

import io.noties.markwon.ext.tables.R;

import java.util.Collections;
import java.util.Set;

import org.commonmark.parser.Parser;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.ext.gfm.tables.TableBody;
import org.commonmark.ext.gfm.tables.TableCell;
import org.commonmark.ext.gfm.tables.TableHead;
import org.commonmark.ext.gfm.tables.TableRow;

import org.commonmark.node.Node;

import app.markdown.core.PluginStage;

public final class MarkwonTablesPlugin extends AbstractMarkwonPlugin implements AfmPlugin, PluginStage {
    public final TableState tablesState;

    public MarkwonTablesPlugin(Context context) {
        this.tablesState = new TableState(context);
    }

    public MarkwonTablesPlugin(Context context, int i) {
        // Builds the state through TableState's two-argument constructor with 0.
        this.tablesState = new TableState(context, 0);
    }

    @Override
    public final void afterRender(MarkwonVisitor visitor, Node node) {
        com.bumptech.glide.c.g("MD_TablePlugin", "afterRender node.getNext = " + node.getNext());
    }

    @Override
    public final void attachScheduler(TextView textView) {
        TableSpan[] spans;
        CharSequence text = textView.getText();
        // Spans are looked up only in non-empty Spanned text; other text yields no TableSpan to
        // wire.
        if (!TextUtils.isEmpty(text) && (text instanceof Spanned)) {
            spans = ((Spanned) text).getSpans(0, text.length(), TableSpan.class);
        } else {
            spans = null;
        }
        if (spans != null && spans.length > 0) {
            // The view tag holds one ActivationStyle attach-state listener per view; without this
            // check each call would register another listener.
            if (textView.getTag(R.id.markwon_tables_scheduler) == null) {
                ActivationStyle activation = new ActivationStyle(textView, 0);
                textView.addOnAttachStateChangeListener(activation);
                textView.setTag(R.id.markwon_tables_scheduler, activation);
            }
            // One BufferPool is shared by all table spans in the text; SpanRefresher later uses
            // its view and action to post a redraw.
            BufferPool invalidator = new BufferPool(textView);
            for (TableSpan tableSpan : spans) {
                tableSpan.invalidator = invalidator;
            }
        }
    }

    @Override
    public final void reset() {
        TableState tableState = this.tablesState;
        // These four collections fill up during a render, so clearing them keeps one document's
        // rows and cells out of the next.
        tableState.keyToRow.clear();
        tableState.headerFlags.clear();
        tableState.rowSpans.clear();
        tableState.cellsByRow.clear();
    }

    @Override
    public final void detachScheduler(TextView textView, Spanned spanned) {
        TableSpan[] spans;
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text) || !(text instanceof Spanned)) {
            spans = null;
        } else {
            spans = (TableSpan[]) ((Spanned) text).getSpans(0, text.length(), TableSpan.class);
        }
        if (spans != null && spans.length > 0) {
            for (TableSpan tableSpan : spans) {
                // With the invalidator null, a pending SpanRefresher's run does nothing, since it
                // checks that field first.
                tableSpan.invalidator = null;
            }
        }
    }

    @Override
    public final void configureBuilder(Markwon.Builder builder) {}

    @Override
    public final void configureConfiguration(MarkwonConfiguration configuration) {}

    @Override
    public final void configureParser(Parser.Builder parser) {
        // ColumnKey's extend installs the commonmark GFM tables extension on this parser builder.
        parser.extensions((Set) Collections.singleton(new ColumnKey(0)));
    }

    @Override
    public final void configureSpans(MarkwonSpansFactory.Builder spans) {}

    @Override
    public final void prepare() {}

    @Override // app.markdown.core.PluginStage
    public final void configure() {}

    @Override
    public final void configureVisitor(MarkwonVisitor.Builder builder) {
        TableState state = this.tablesState;
        // getClass here only forces a null check on state before it is shared.
        state.getClass();
        // The int selects each renderer's switch branch: 0 block, 1 body, 2 row, 3 head, 4 cell.
        builder.on(TableBlock.class, new TableNodeRenderer(state, 0));
        builder.on(TableBody.class, new TableNodeRenderer(state, 1));
        builder.on(TableRow.class, new TableNodeRenderer(state, 2));
        builder.on(TableHead.class, new TableNodeRenderer(state, 3));
        builder.on(TableCell.class, new TableNodeRenderer(state, 4));
    }

    @Override
    public final String setPluginName(String str) {
        // Stores the name on the shared TableState and returns it.
        return this.tablesState.pluginName = str;
    }
}
