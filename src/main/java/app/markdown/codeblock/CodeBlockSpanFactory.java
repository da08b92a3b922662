/*
 * Builds a code-block title span on each call from the owning plugin's context, the config theme,
 * the shared render padding and the theme's code margin; the node properties are not read.
 */
package app.markdown.codeblock;

import app.markdown.render.RenderStyles;

import com.bumptech.glide.i_2;
import com.fluid.afm.CodeBlockTitleSpan;

import markup.MarkdownConfig;
import markup.SpanProvider;

public final class CodeBlockSpanFactory implements SpanProvider {
   public final CodeBlockPlugin owner;

   public CodeBlockSpanFactory(CodeBlockPlugin owner) {
      this.owner = owner;
   }

   @Override
   public final Object createSpan(MarkdownConfig config, i_2 props) {
      CodeBlockPlugin plugin = this.owner;
      return new CodeBlockTitleSpan(plugin.context, config.theme, RenderStyles.padding, config.theme.codeStyle.margin);
   }
}
