package app.markdown.core;

import android.content.Context;

import com.fluid.afm.AfmPlugin;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.MarkwonTheme;

import app.markdown.render.RenderStyles;

import java.util.ArrayList;
import java.util.List;

import markdown.AppContextHolder;

/**
 * The markdown view's plugins in order; build makes the renderer from those of them that are Markwon
 * plugins (with FluidMarkdown's hooks of each, bridged), with the application context that the first
 * markdown view holds in AppContextHolder; the render styles, once attached, style Markwon's theme.
 */
public final class PluginChain {
    public final List<Object> plugins;
    public Object renderStyles;

    public PluginChain(List<Object> plugins) {
        this.plugins = plugins;
    }

    public Markwon build() {
        List<MarkwonPlugin> markwonPlugins = new ArrayList<>();
        boolean hasCore = false;
        for (Object plugin : plugins) {
            if (plugin instanceof CorePlugin) {
                // A core plugin of the chain's own stands in for Markwon's, first as Markwon's is.
                hasCore = true;
                markwonPlugins.add(0, (MarkwonPlugin) plugin);
            } else if (plugin instanceof MarkwonPlugin) {
                markwonPlugins.add((MarkwonPlugin) plugin);
            }
            if (plugin instanceof AfmPlugin) {
                markwonPlugins.add(AfmPlugin.bridge((AfmPlugin) plugin));
            }
        }
        if (renderStyles instanceof RenderStyles) {
            RenderStyles styles = (RenderStyles) renderStyles;
            markwonPlugins.add(new AbstractMarkwonPlugin() {
                @Override
                public void configureTheme(MarkwonTheme.Builder builder) {
                    styles.applyTheme(builder);
                }
            });
        }
        Context context = (Context) AppContextHolder.context;
        return (hasCore ? Markwon.builderNoCore(context) : Markwon.builder(context)).usePlugins(markwonPlugins).build();
    }
}
