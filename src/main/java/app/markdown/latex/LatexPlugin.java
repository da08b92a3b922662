/*
 * Wraps a JLatexMathPlugin as a Markwon plugin that also joins the markdown view's assembly as a
 * PluginStage. Every Markwon hook shown passes straight to the wrapped renderer, so registration,
 * parser rules, visitor nodes and the text view's before and after steps all come from JLatexMath.
 * The PluginStage configure is empty, so assembly adds no setup of its own.
 */
package app.markdown.latex;

import android.text.Spanned;
import android.widget.TextView;

import app.markdown.core.PluginStage;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.ext.latex.JLatexMathPlugin;

import org.commonmark.parser.Parser;

/** The markdown view's TeX formulas: each formula block is drawn by the renderer that LatexRenderers makes. */
public final class LatexPlugin extends AbstractMarkwonPlugin implements PluginStage {
    public final JLatexMathPlugin renderer;

    public LatexPlugin(JLatexMathPlugin renderer) {
        this.renderer = renderer;
    }

    @Override // app.markdown.core.PluginStage
    public void configure() {
    }

    @Override
    public void configure(Registry registry) {
        renderer.configure(registry);
    }

    @Override
    public void configureParser(Parser.Builder builder) {
        renderer.configureParser(builder);
    }

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
        renderer.configureVisitor(builder);
    }

    @Override
    public void beforeSetText(TextView textView, Spanned markdown) {
        renderer.beforeSetText(textView, markdown);
    }

    @Override
    public void afterSetText(TextView textView) {
        renderer.afterSetText(textView);
    }
}
