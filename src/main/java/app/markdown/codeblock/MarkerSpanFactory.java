/*
 * Builds one of two code-related spans chosen by kind, reading only the config and never the node
 * properties.
 */
package app.markdown.codeblock;

import app.markdown.render.RenderStyles;

import blocks.PaddedCodeSpan;

import com.bumptech.glide.i_2;
import com.fluid.afm.d_2;

import markup.MarkdownConfig;
import markup.SpanProvider;

public final class MarkerSpanFactory implements SpanProvider {
   // Selects which span this factory builds.
   public final int kind;

   public MarkerSpanFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object createSpan(MarkdownConfig config, i_2 props) {
      // Only 0 gives the d_2 span with the shared render padding; 1 or any other value gives the
      // padded code span.
      switch (this.kind) {
        case 0:
        return new d_2(RenderStyles.padding);
        default:
        return new PaddedCodeSpan(config.theme, config.theme.codeStyle.innerPadding);
      }
   }
}
