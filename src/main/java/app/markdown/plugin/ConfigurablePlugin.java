package app.markdown.plugin;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.widget.TextView;

import androidx.activity.result.g_2;

import com.bumptech.glide.i_2;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.markdown.parser.MarkdownParser;

import app.markdown.core.PluginContext;

import app.markdown.core.PluginBase;

import app.markdown.render.MarkdownPlugin;

import app.markdown.render.NodeRenderer2;

import app.markdown.node.LinkNode;

import app.markdown.image.ImageItem;

import app.markdown.image.ImageNode;

/**
 * Behaviour depends on type, and each override acts only for the types it switches on. For every
 * other type it does nothing. value holds a Drawable for type 2 and a MovementMethod for type 3,
 * and SpanFactory reads it as a PluginHost for type 1.
 */
public final class ConfigurablePlugin extends PluginBase {
    public final int type;
    public final Object value;

    public ConfigurablePlugin(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    /**
     * The third argument is ignored, so this constructor behaves like the two-argument one.
     */
    public ConfigurablePlugin(Object value, int type, int ignored) {
        this.type = type;
        this.value = value;
    }

    @Override // app.markdown.core.PluginBase
    public final void configure(PluginContext plugin_context_1) {
        switch (this.type) {
            case 3:
                ((MarkdownPlugin) plugin_context_1.getService(MarkdownPlugin.class)).linkDisabled = true;
                return;
            default:
                return;
        }
    }

    @Override // app.markdown.core.PluginBase
    public final void registerSpanFactories(i_2 class_map_entry_1) {
        switch (this.type) {
            case 1:
                // The factory receives this plugin rather than value. It reads value only when
                // each span is created.
                class_map_entry_1.b(LinkNode.class, new SpanFactory(this, 0));
                return;
            case 2:
                Drawable drawable = (Drawable) this.value;
                class_map_entry_1.b(ImageNode.class, new SpanFactory(drawable, 2));
                return;
            default:
                return;
        }
    }

    @Override // app.markdown.core.PluginBase
    public final String replaceBoldMath(String mathText) {
        switch (this.type) {
            case 0:
                // Turns "$\bm{v}$" or "$$ \bm{v} $$" into "***v***". Only 1 to 9 ASCII letters
                // match, and all other math is returned unchanged. Because the captured name is
                // letters only, appendReplacement finds no $ or \ to interpret.
                Pattern pattern = Pattern.compile("\\${1,2}\\s*\\\\bm\\{([A-Za-z]{1,9})\\}\\s*\\${1,2}");
                Matcher matcher = pattern.matcher(mathText);
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) {
                    String varName = matcher.group(1);
                    matcher.appendReplacement(sb, "***" + varName + "***");
                }
                matcher.appendTail(sb);
                return sb.toString();
            default:
                return mathText;
        }
    }

    @Override // app.markdown.core.PluginBase
    public final void collectItems(MarkdownParser markdown_parser) {
        switch (this.type) {
            case 2:
                // One ImageItem is added for each call.
                ImageItem it = new ImageItem();
                ((List) markdown_parser.items).add(it);
                return;
            default:
                return;
        }
    }

    @Override // app.markdown.core.PluginBase
    public final void applySpans(TextView textViewArg, Spanned spanned) {
        switch (this.type) {
            case 3:
                MovementMethod m = textViewArg.getMovementMethod();
                MovementMethod lm = (MovementMethod) this.value;
                // The call is skipped when the view already holds this same MovementMethod
                // instance.
                if (m != lm) {
                    textViewArg.setMovementMethod(lm);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // app.markdown.core.PluginBase
    public final void registerListeners(g_2 color_template_tag_2) {
        switch (this.type) {
            case 2:
                color_template_tag_2.a(ImageNode.class, new NodeRenderer2(this, 2));
                return;
            default:
                return;
        }
    }
}
