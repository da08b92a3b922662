package renderer;

import io.noties.markwon.html.TagHandler;

/** The markdown view's HTML step: the handlers of the HTML tags that an answer may hold. */
public interface MarkdownRenderer {
    void add(TagHandler handler);
}
