package app.markdown.render;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.markdown.core.PluginStage;

import io.noties.markwon.core.CorePlugin;

/**
 * The markdown view's core plugin: Markwon's CorePlugin (served), which registers the span factories
 * and renderers for the core node types and, before the text is set, measures the ordered lists'
 * numbers and binds the text view span; this one only decides on the link movement.
 */
public final class MarkdownPlugin extends CorePlugin implements PluginStage {
    /**
     * ConfigurablePlugin type 3 sets this so that applyLinkMovement leaves the movement method
     * alone.
     */
    public boolean linkDisabled;
    public final Context mShell;

    public MarkdownPlugin(Context context) {
        this.mShell = context;
    }

    @Override // app.markdown.core.PluginStage
    public final void configure() {
    }

    @Override
    public final void afterSetText(TextView textView) {
        applyLinkMovement(textView);
    }

    public final void applyLinkMovement(TextView textViewArg) {
        // A movement method that is already set, for example by ConfigurablePlugin type 3, is
        // kept.
        if (!this.linkDisabled && textViewArg.getMovementMethod() == null) {
            textViewArg.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
