package text.span;

import org.commonmark.node.Node;

import java.util.ArrayList;
import java.util.List;

import app.markdown.core.PluginStage;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.html.HtmlEmptyTagReplacement;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.TagHandler;

import renderer.MarkdownRenderer;

/**
 * The markdown view's HTML tags: Markwon's HtmlPlugin (served) with the handlers added to it, made once
 * the view has added them; an empty icon tag gets a no-break space to carry its icon.
 */
public final class MarkdownParserBuilder extends AbstractMarkwonPlugin implements MarkdownRenderer, PluginStage {
    public final List<TagHandler> handlers = new ArrayList<>();
    private HtmlPlugin html;

    @Override // renderer.MarkdownRenderer
    public void add(TagHandler handler) {
        handlers.add(handler);
    }

    @Override // app.markdown.core.PluginStage
    public void configure() {
        html = HtmlPlugin.create();
        for (TagHandler handler : handlers) {
            html.addHandler(handler);
        }
        html.emptyTagReplacement(new HtmlEmptyTagReplacement() {
            @Override
            public String replace(HtmlTag tag) {
                return "icon".equals(tag.name()) ? "\u00a0" : super.replace(tag);
            }
        });
    }

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
        html.configureConfiguration(builder);
    }

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
        html.configureVisitor(builder);
    }

    @Override
    public void afterRender(Node node, MarkwonVisitor visitor) {
        html.afterRender(node, visitor);
    }
}
