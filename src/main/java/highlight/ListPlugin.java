package highlight;

import app.markdown.core.PluginStage;

import io.noties.markwon.syntax.Prism4jTheme;
import io.noties.markwon.syntax.SyntaxHighlightPlugin;

import io.noties.prism4j.Prism4j;

/** Highlights code blocks with the grammars that prism4j finds: Markwon's SyntaxHighlightPlugin (served). */
public final class ListPlugin extends SyntaxHighlightPlugin implements PluginStage {
    public ListPlugin(Prism4j prism4j, Prism4jTheme theme) {
        super(prism4j, theme, null);
    }

    @Override // app.markdown.core.PluginStage
    public void configure() {
    }
}
