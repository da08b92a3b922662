/*
 * Builds the span for one kind of markdown element. The kind is fixed at construction, and the
 * element's details are read from the node properties passed with each call. Every call returns a
 * new span: kinds 0 to 7 each pick a span, and any other value falls through to a divider.
 */
package app.markdown.render2;

import com.bumptech.glide.i_2;

import io.noties.markwon.core.spans.LinkSpan;

import app.markdown.render.ListType;
import app.markdown.render.SpanProps;
import app.span.BulletMarginSpan;
import app.span.CodeBlockBackgroundSpan;
import app.span.DividerSpan;
import app.span.HeaderSpan;
import app.span.InlineCodeBackgroundSpan;
import app.span.NumberedMarginSpan;
import app.span.QuoteBarSpan;
import app.span.TextStyleSpan;

import markup.MarkdownConfig;
import markup.RenderKey;
import markup.SpanProvider;

public final class MarkdownSpanFactory implements SpanProvider {

   // Selects which span this factory builds.
   public final int kind;

   public MarkdownSpanFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object createSpan(MarkdownConfig config, i_2 props) {
      switch (this.kind) {
        case 0:
        return new QuoteBarSpan(config.theme);
        case 1:
        return new InlineCodeBackgroundSpan(config.theme);
        case 2:
        return new CodeBlockBackgroundSpan(config.theme);
        case 3:
        return new TextStyleSpan(0);
        case 4:
        // The header level must be an Integer in the properties, or the cast fails.
        return new HeaderSpan(config.theme, (Integer)SpanProps.HEADER_LEVEL.get(props));
        case 5:
        return new LinkSpan(config.theme, (String)SpanProps.LINK_URL.get(props), config.linkResolver);
        case 6:
        ListType bullet = ListType.BULLET;
        // Only a list type equal to BULLET gives a bullet margin. Any other type, or none, gives a
        // numbered margin, whose number and level must both be present because intValue unboxes
        // them.
        Object listType = SpanProps.LIST_TYPE.get(props);
        RenderKey levelKey = SpanProps.LIST_LEVEL;
        return bullet == listType ? new BulletMarginSpan(config.theme, ((Integer)levelKey.get(props)).intValue()) : new NumberedMarginSpan(config.theme, ((Integer)SpanProps.LIST_NUMBER.get(props)).intValue(), ((Integer)levelKey.get(props)).intValue());
        case 7:
        return new TextStyleSpan(1);
        default:
        return new DividerSpan(config.theme);
      }
   }


}
