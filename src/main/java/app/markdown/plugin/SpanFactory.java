/*
 * Builds the span for a rendered node, chosen by type. Type 0 gives a LinkClickSpan from the URL
 * read out of result through SpanHolder.linkUrl, the styles, and the PluginHost held in a
 * ConfigurablePlugin's value. Type 1 gives a StrikethroughSpan. Any other type gives a
 * DrawableImageSpan over the Drawable arg, so the meaning of arg depends on type.
 */
package app.markdown.plugin;

import android.graphics.drawable.Drawable;
import android.text.style.StrikethroughSpan;

import com.bumptech.glide.i_2;
import com.fluid.afm.markdown.span.LinkClickSpan;

import app.markdown.core.ConfigKey;
import app.markdown.core.RenderConfig;
import app.markdown.core.SpanCreator;

import app.markdown.render.RenderStyles;
import app.markdown.render.SpanHolder;

import app.markdown.image.DrawableImageSpan;
import app.markdown.image.ImageKeys;

import app.markdown.link.PluginHost;

public final class SpanFactory implements SpanCreator {
    public final int type;
    public final Object arg;

    public SpanFactory(Object arg, int type) {
        this.type = type;
        this.arg = arg;
    }

    @Override // app.markdown.core.SpanCreator
    public final Object createSpan(RenderConfig context, i_2 result) {
        int type = this.type;
        Object arg = this.arg;
        switch (type) {
            case 0:
                String destination = (String) SpanHolder.linkUrl.get(result);
                RenderStyles styles = context.styles;
                PluginHost host = (PluginHost) ((ConfigurablePlugin) arg).value;
                return new LinkClickSpan(destination, result, styles, host);
            case 1:
                return new StrikethroughSpan();
            default:
                Object companion = DrawableImageSpan.Companion;
                RenderStyles imageStyles = context.styles;
                Drawable drawable = (Drawable) arg;
                ConfigKey fillKey = ImageKeys.fill;
                Object fallback = Boolean.FALSE;
                Object stored = result.a.get(fillKey);
                // The fill flag comes from the entry that NodeRenderer2 binds under ImageKeys.fill
                // just before it calls here. When there is no entry, fill is false.
                boolean fill = (Boolean) (stored != null ? stored : fallback);
                return new DrawableImageSpan(drawable, fill);
        }
    }
}
