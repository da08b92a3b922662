/*
 * Packs several small Markwon plugins into one class, chosen by type. Type 0 rewrites \bm math
 * into bold italic in processMarkdown, type 2 wraps the task list plugin, and type 3 gives link
 * handling to the MovementMethod in value. Type 3 works with MarkdownPlugin: configure sets its
 * linkDisabled flag, so its afterSetText does not install LinkMovementMethod, and beforeSetText
 * puts value on the TextView instead.
 */
package app.markdown.plugin;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.markdown.core.PluginStage;

import app.markdown.render.MarkdownPlugin;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.ext.tasklist.TaskListPlugin;

import org.commonmark.parser.Parser;

/**
 * A Markwon plugin (served) whose behaviour depends on type, and each override acts only for the
 * types it switches on. For every other type it does nothing. value holds a Drawable for type 2 and a
 * MovementMethod for type 3. Type 2 is the task list ("- [x] done"): Markwon's task list plugin (served)
 * parses its items and draws each box with value.
 */
public final class ConfigurablePlugin extends AbstractMarkwonPlugin implements PluginStage {
    /**
     * Selects the behaviour. For any value other than 0, 2 or 3, every override does nothing and
     * the markdown passes through unchanged.
     */
    public final int type;
    public final Object value;

    public ConfigurablePlugin(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    public ConfigurablePlugin(Object value, int type, int ignored) {
        this.type = type;
        this.value = value;
    }

    @Override // app.markdown.core.PluginStage
    public final void configure() {
    }

    @Override
    public final void configure(Registry registry) {
        switch (this.type) {
            case 3:
                // Without this flag, MarkdownPlugin.applyLinkMovement would set LinkMovementMethod
                // whenever the TextView has no movement method.
                registry.require(MarkdownPlugin.class).linkDisabled = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void configureParser(Parser.Builder builder) {
        switch (this.type) {
            case 2:
                // Each of the three hooks creates its own TaskListPlugin from the same drawable,
                // so the parser, spans and visitor setup share no plugin instance.
                TaskListPlugin.create((Drawable) this.value).configureParser(builder);
                return;
            default:
                return;
        }
    }

    @Override
    public final void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        switch (this.type) {
            case 2:
                TaskListPlugin.create((Drawable) this.value).configureSpansFactory(builder);
                return;
            default:
                return;
        }
    }

    @Override
    public final void configureVisitor(MarkwonVisitor.Builder builder) {
        switch (this.type) {
            case 2:
                TaskListPlugin.create((Drawable) this.value).configureVisitor(builder);
                return;
            default:
                return;
        }
    }

    @Override
    public final String processMarkdown(String markdown) {
        return replaceBoldMath(markdown);
    }

    /**
     * Example: "$\bm{x}$ and $$ \bm{AB} $$" becomes "***x*** and ***AB***". Only one to nine ASCII
     * letters match inside \bm{}, so "$\bm{x1}$" stays as written. The number of dollar signs may
     * differ on the two sides.
     */
    public final String replaceBoldMath(String mathText) {
        switch (this.type) {
            case 0:
                Pattern pattern = Pattern.compile("\\${1,2}\\s*\\\\bm\\{([A-Za-z]{1,9})\\}\\s*\\${1,2}");
                Matcher matcher = pattern.matcher(mathText);
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) {
                    String varName = matcher.group(1);
                    // The group holds letters only, so no $ or backslash reaches
                    // appendReplacement, which would read them as group references or escapes.
                    matcher.appendReplacement(sb, "***" + varName + "***");
                }
                // Copies the text after the last match. Without this step the tail would be
                // dropped.
                matcher.appendTail(sb);
                return sb.toString();
            default:
                return mathText;
        }
    }

    @Override
    public final void beforeSetText(TextView textViewArg, Spanned spanned) {
        switch (this.type) {
            case 3:
                MovementMethod m = textViewArg.getMovementMethod();
                MovementMethod lm = (MovementMethod) this.value;
                // Compares by identity and skips the call when value is already installed.
                if (m != lm) {
                    textViewArg.setMovementMethod(lm);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
