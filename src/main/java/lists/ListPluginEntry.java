package lists;

import app.markdown.core.PluginStage;

import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;

/**
 * Struck-out text (~~text~~) of the markdown view, the strikethrough span of the view's span factories
 * (SpanFactory type 1, which no other plugin of the set registers): Markwon's StrikethroughPlugin (served).
 */
public final class ListPluginEntry extends StrikethroughPlugin implements PluginStage {
    @Override // app.markdown.core.PluginStage
    public void configure() {
    }
}
