package com.fluid.afm.markdown.iconlink;

import android.widget.TextView;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;

import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for FluidMarkdown's icon link tag handler (FluidMarkdown is served by no registry): a Markwon
 * html tag handler (served) for the markdown view and its host that handles no tag, so the text of an
 * icon link shows as plain text.
 */
public final class IconLinkHandler extends TagHandler {
    public final TextView textView;
    public final Object host;

    public IconLinkHandler(TextView textView, Object host) {
        this.textView = textView;
        this.host = host;
    }

    @Override
    public void handle(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag tag) {
    }

    @Override
    public Collection<String> supportedTags() {
        return Collections.emptySet();
    }
}
