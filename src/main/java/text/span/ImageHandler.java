/*
 * Wraps a TagHandler made by Markwon's html image handler factory. Both handle and supportedTags
 * pass straight to that inner handler, so this class renders the same tags in the same way.
 */
package text.span;

import android.content.Context;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;

import java.util.Collection;

/** The markdown view's image tag (img): Markwon's html ImageHandler (served), made for the view's context. */
public final class ImageHandler extends TagHandler {
    public final Context context;
    /**
     * Created once per instance, so every tag this handler sees goes to the same inner handler.
     */
    private final TagHandler images = io.noties.markwon.html.tag.ImageHandler.create();

    public ImageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag tag) {
        images.handle(visitor, renderer, tag);
    }

    @Override
    public Collection<String> supportedTags() {
        return images.supportedTags();
    }
}
