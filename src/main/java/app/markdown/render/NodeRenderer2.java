/*
 * Writes markdown nodes into the render context, chosen by type. Type 0 appends a text node's
 * text. Type 1 wraps a block node between begin and end. Any other type renders an image node and
 * attaches the span made by the factory registered for ImageNode. The image path feeds
 * SpanFactory: it binds the node's fill flag into the shared registry before it asks the factory
 * for a span.
 */
package app.markdown.render;

import java.util.Iterator;

import app.markdown.core.ConfigKey;
import app.markdown.core.PluginBase;
import app.markdown.core.RenderConfig;
import app.markdown.core.RenderContext;
import app.markdown.core.Renderer;
import app.markdown.core.SpanCreator;

import app.markdown.node.MarkdownNode;
import app.markdown.node.Node;

import app.markdown.block.BlockNode;

import app.markdown.image.ImageKeys;
import app.markdown.image.ImageNode;

import com.bumptech.glide.i_2;

import unnamed.StringHelper;

public final class NodeRenderer2 implements Renderer {
    public final PluginBase owner;
    public final int type;

    public NodeRenderer2(PluginBase owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // app.markdown.core.Renderer
    public final void render(RenderContext render_context, MarkdownNode node) {
        switch (this.type) {
            case 0:
                Node textNode = (Node) node;
                render_context.builder.append(textNode.text);
                PluginBase pluginBase = this.owner;
                MarkdownPlugin plugin = (MarkdownPlugin) pluginBase;
                // When the owner's items list is empty, only the text is appended.
                if (!plugin.items.isEmpty()) {
                    render_context.mark();
                    Iterator<Object> iterator = plugin.items.iterator();
                    if (iterator.hasNext()) {
                        Object next = iterator.next();
                        StringHelper.ensureNull(next);
                        throw null;
                    }
                    return;
                }
                return;
            case 1:
                BlockNode block_node = (BlockNode) node;
                // The mark is taken before begin and passed to end, so end gets the position from
                // before the block's content.
                int start = render_context.mark();
                render_context.begin(block_node);
                render_context.end(block_node, start);
                return;
            default:
                ImageNode imageNode = (ImageNode) node;
                int start2 = render_context.mark();
                render_context.begin(imageNode);
                ConfigKey key = ImageKeys.fill;
                Boolean bool = imageNode.fill;
                i_2 class_map = render_context.registry;
                // This binding must come before createSpan, which reads ImageKeys.fill from this
                // same registry. Otherwise the factory could not see this image's flag.
                key.bind(class_map, bool);
                RenderConfig context = render_context.config;
                SpanCreator span_creator = context.factories.get(ImageNode.class);
                // A missing factory for ImageNode is a setup error and throws, with the class name
                // as the message.
                if (span_creator == null) {
                    throw new NullPointerException(ImageNode.class.getName());
                }
                render_context.attach(start2, span_creator.createSpan(context, class_map));
                if (imageNode.caption != null) {
                    render_context.closeSpan();
                }
                return;
        }
    }
}
