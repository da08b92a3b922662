package app.markdown.render;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.activity.result.g_2;

import com.bumptech.glide.i_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.markdown.core.ConfigKey;
import app.markdown.core.PluginBase;
import app.markdown.core.RenderContext;
import app.markdown.core.SpanBuilder;
import app.markdown.core.RenderedItem;

import app.span.BulletMarginSpan;
import app.span.ListItemSpan;
import app.span.NumberedMarginSpan;
import io.noties.markwon.core.spans.TextViewSpan;

import app.markdown.render2.MarkdownSpanFactory;

import app.markdown.table.TableRenderer;

import app.markdown.node.ClassicDeviceRemovedEvent;
import app.markdown.node.DeviceManager;
import app.markdown.node.DeviceSeenEvent;
import app.markdown.node.ExPageConstants;
import app.markdown.node.HeadingNode;
import app.markdown.node.LinkNode;
import app.markdown.node.MarkdownNode;
import app.markdown.node.Node;
import app.markdown.node.ReferenceNode;
import app.markdown.node.TextNode;
import app.markdown.node.ViewExtensions;
import app.markdown.node.EmptyPageState;
import app.markdown.node.DownloadAudioSuspend;
import app.markdown.node.ActivationStyle;
import app.markdown.node.RepairConfirmListener;
import app.markdown.node.DefaultPlayerCore;
import app.markdown.node.PairingHost;
import app.markdown.node.LoadingWithTitle;

import io.noties.markwon.core.spans.CodeSpan;

/**
 * Registers span factories and renderers for the core node types. The list-margin state is kept in
 * static fields.
 */
public final class MarkdownPlugin extends PluginBase {
    /**
     * These three fields are static, so every instance and thread shares them.
     * handleCodeBlockLeftMargin reads bulletSpan and orderedSpan and then clears them. It sets
     * pendingIndex but never clears it.
     */
    public static BulletMarginSpan bulletSpan = null;
    public static NumberedMarginSpan orderedSpan = null;
    public static Integer pendingIndex = null;
    public final ArrayList items = new ArrayList(0);
    /**
     * ConfigurablePlugin type 3 sets this so that applyLinkMovement leaves the movement method
     * alone.
     */
    public boolean linkDisabled;
    public final Context mShell;

    public MarkdownPlugin(Context context) {
        this.mShell = context;
    }

    /**
     * When neither list span is set, this only records i and returns. Otherwise it checks the
     * spans in the range i+1 to i+2; for example, i = 10 looks at 11..12. Every ListItemSpan found
     * there gets both current spans.
     */
    public static void handleCodeBlockLeftMargin(int i, RenderContext render_context_1) {
        if (bulletSpan == null && orderedSpan == null) {
            pendingIndex = Integer.valueOf(i);
            return;
        }
        List<RenderedItem> spans = render_context_1.builder.spansBetween(i + 1, i + 2);
        // Returning here leaves bulletSpan and orderedSpan set, so they carry over to the next
        // call.
        if (spans == null) {
            return;
        }
        Iterator<RenderedItem> iterator = spans.iterator();
        while (iterator.hasNext()) {
            RenderedItem rendered_item = iterator.next();
            Object obj = rendered_item.span;
            if (obj instanceof ListItemSpan) {
                com.bumptech.glide.c.g("MYA_CorePlugin", "handleCodeBlockLeftMargin bulletListItemSpan=" + bulletSpan + ", orderedListItemSpan=" + orderedSpan);
                ListItemSpan list_item_span = (ListItemSpan) obj;
                list_item_span.bulletSpan = bulletSpan;
                list_item_span.orderedSpan = orderedSpan;
            }
        }
        // Clearing both fields makes them apply to one code block only.
        bulletSpan = null;
        orderedSpan = null;
    }

    /**
     * The text is laid out as a no-break space, a newline, the highlighted code, then a no-break
     * space. start + 2 skips the first two characters. For example, with start = 5 the code begins
     * at 7.
     */
    public static void renderCodeBlock(RenderContext render_context_1, String str, final String str2, MarkdownNode markdown_node) {
        render_context_1.enter(markdown_node);
        int start = render_context_1.mark();
        final StringBuilder sb = new StringBuilder();
        SpanBuilder builder = render_context_1.builder;
        builder.text.append('\u00a0');
        StringBuilder text = builder.text;
        text.append('\n');
        // sb is never written here. CodeSpan gets whatever sb holds after render returns.
        CharSequence rendered = render_context_1.config.highlighter.render(sb, str, str2);
        // The length must be read before the append, so the copied spans are offset to where
        // rendered begins.
        builder.copySpans(text.length(), rendered);
        text.append(rendered);
        render_context_1.closeSpan();
        builder.appendChar('\u00a0');
        ConfigKey codeBlockKey = SpanHolder.codeBlockKey;
        // The key is bound to str before end is called for this node.
        codeBlockKey.bind(render_context_1.registry, str);
        render_context_1.end(markdown_node, start);
        render_context_1.attach(start + 2, new CodeSpan(sb.toString()));
        render_context_1.exit(markdown_node);
    }

    @Override // app.markdown.core.PluginBase
    public final void applyLinkMovement(TextView textViewArg) {
        // A movement method that is already set, for example by ConfigurablePlugin type 3, is
        // kept.
        if (!this.linkDisabled && textViewArg.getMovementMethod() == null) {
            textViewArg.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override // app.markdown.core.PluginBase
    public final void applySpans(TextView textViewArg, Spanned charSequence) {
        int strokeWidth = NumberedMarginSpan.strokeWidth;
        // instanceof is false for null, so null text skips both blocks.
        if (charSequence instanceof Spanned) {
            Spanned spanned = charSequence;
            NumberedMarginSpan[] spans = spanned.getSpans(0, spanned.length(), NumberedMarginSpan.class);
            if (spans != null) {
                Paint paint = textViewArg.getPaint();
                for (NumberedMarginSpan numberedSpan : spans) {
                    // Measured with the view's own paint and rounded half up, so 12.4 becomes 12
                    // and 12.6 becomes 13.
                    numberedSpan.numberWidth = (int) (paint.measureText(numberedSpan.label) + 0.5f);
                }
            }
        }
        if (charSequence instanceof Spannable) {
            Spannable mutableSpanned = (Spannable) charSequence;
            TextViewSpan[] spans2 = mutableSpanned.getSpans(0, mutableSpanned.length(), TextViewSpan.class);
            if (spans2 != null) {
                for (TextViewSpan mTvsSpan : spans2) {
                    // Old TextViewSpans are removed first, so only one span, bound to this view,
                    // remains when the same Spannable is shown again.
                    mutableSpanned.removeSpan(mTvsSpan);
                }
            }
            // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The span covers the whole text and grows
            // with text inserted at either end.
            mutableSpanned.setSpan(new TextViewSpan(textViewArg), 0, mutableSpanned.length(), 18);
        }
    }

    @Override // app.markdown.core.PluginBase
    public final void onReset() {
    }

    @Override // app.markdown.core.PluginBase
    public final void registerSpanFactories(i_2 class_map_entry_1) {
        // This one factory instance is shared by two node types.
        MarkdownSpanFactory mDeviceIds = new MarkdownSpanFactory(1);
        class_map_entry_1.b(DeviceManager.class, new MarkdownSpanFactory(7));
        class_map_entry_1.b(DeviceSeenEvent.class, new MarkdownSpanFactory(3));
        class_map_entry_1.b(ReferenceNode.class, new MarkdownSpanFactory(0));
        class_map_entry_1.b(ExPageConstants.class, new MarkdownSpanFactory(2));
        class_map_entry_1.b(ClassicDeviceRemovedEvent.class, mDeviceIds);
        class_map_entry_1.b(ViewExtensions.class, mDeviceIds);
        class_map_entry_1.b(TextNode.class, new MarkdownSpanFactory(6));
        class_map_entry_1.b(HeadingNode.class, new MarkdownSpanFactory(4));
        class_map_entry_1.b(LinkNode.class, new MarkdownSpanFactory(5));
        class_map_entry_1.b(EmptyPageState.class, new MarkdownSpanFactory(8));
    }

    @Override // app.markdown.core.PluginBase
    public final void registerListeners(g_2 color_template_tag_2) {
        // The renderer gets this plugin so that it can read items.
        color_template_tag_2.a(Node.class, new NodeRenderer2(this, 0));
        color_template_tag_2.a(DeviceManager.class, new InlineRenderer(0));
        color_template_tag_2.a(DeviceSeenEvent.class, new InlineRenderer(1));
        color_template_tag_2.a(ReferenceNode.class, new InlineRenderer(2));
        color_template_tag_2.a(ExPageConstants.class, new InlineRenderer(3));
        color_template_tag_2.a(ClassicDeviceRemovedEvent.class, new InlineRenderer(4));
        color_template_tag_2.a(ViewExtensions.class, new InlineRenderer(5));
        color_template_tag_2.a(DownloadAudioSuspend.class, new InlineRenderer(6));
        // RepairConfirmListener and DefaultPlayerCore share renderer type 7.
        color_template_tag_2.a(RepairConfirmListener.class, new InlineRenderer(7));
        color_template_tag_2.a(DefaultPlayerCore.class, new InlineRenderer(7));
        color_template_tag_2.a(TextNode.class, new NodeRenderer(2));
        color_template_tag_2.a(EmptyPageState.class, new NodeRenderer(4));
        color_template_tag_2.a(HeadingNode.class, new NodeRenderer(3));
        color_template_tag_2.a(LoadingWithTitle.class, new NodeRenderer(5));
        color_template_tag_2.a(ActivationStyle.class, new NodeRenderer(1));
        color_template_tag_2.a(PairingHost.class, new TableRenderer(this.mShell, 1));
        color_template_tag_2.a(LinkNode.class, new NodeRenderer(0));
    }
}
