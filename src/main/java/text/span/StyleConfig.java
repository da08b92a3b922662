package text.span;

import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.tag.SimpleTagHandler;

import java.util.Collection;
import java.util.Collections;

/**
 * The style of marked text (the mark tag) in an answer: its background colour, its text size in rpx
 * (as the markdown theme's sizes are) and its font weight ("bold" or "normal").
 */
public final class StyleConfig extends SimpleTagHandler {
    public int color;
    public int size;
    public String fontWeight;

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps renderProps, HtmlTag tag) {
        Object background = new BackgroundColorSpan(color);
        Object textSize = new AbsoluteSizeSpan(com.bumptech.glide.d_2.styleSizePx(size + "rpx"));
        if ("bold".equals(fontWeight)) {
            return new Object[]{background, textSize, new StyleSpan(Typeface.BOLD)};
        }
        return new Object[]{background, textSize};
    }

    @Override
    public Collection<String> supportedTags() {
        return Collections.singleton("mark");
    }
}
