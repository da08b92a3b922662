/*
 * A markdown plugin that, when enabled, registers span providers for fenced code blocks and inline
 * code; when disabled it registers none. Its builder setup runs whatever the flag, and markdown
 * text passes through unchanged.
 */
package app.markdown.codeblock;

import android.content.Context;

import androidx.activity.result.g_2;

import app.screenrecord.ActivityFinisher;

import com.bumptech.glide.i_2;

import markup.BasePlugin;

import nodes.CodeBlockNode;
import nodes.CodeNode;

public final class CodeBlockPlugin extends BasePlugin {
   public final Context context;
   public final Boolean enabled;

   public CodeBlockPlugin(Context context, boolean enabled) {
      this.context = context;
      this.enabled = enabled;
   }

   @Override
   public final void configureSpans(i_2 builder) {
      if (this.enabled.booleanValue()) {
         // Code blocks get two providers, a title span and then a padding marker span; inline code
         // gets the padded code span.
         builder.a(CodeBlockNode.class, new CodeBlockSpanFactory(this));
         builder.a(CodeBlockNode.class, new MarkerSpanFactory(0));
         builder.a(CodeNode.class, new MarkerSpanFactory(1));
      }
   }

   @Override
   public final void configureBuilder(g_2 builder) {
      builder.b = new ActivityFinisher(22);
   }

   @Override
  public final String processMarkdown(String markdown) {
      return markdown;
   }
}
