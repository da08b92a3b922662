package com.fluid.afm;

import android.text.Spanned;
import android.widget.TextView;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Node;

/**
 * Stand-in for FluidMarkdown's plugin interface (FluidMarkdown is served by no registry): the hooks that
 * its fork of Markwon adds to a Markwon plugin. bridge hands a plugin to Markwon (served), which calls
 * these hooks from its own: reset before each render, afterRender after it, detachScheduler before the
 * text is set on a view and attachScheduler after.
 */
public interface AfmPlugin {
    void afterRender(MarkwonVisitor visitor, Node node);

    void attachScheduler(TextView textView);

    void reset();

    void detachScheduler(TextView textView, Spanned spanned);

    void configureBuilder(Markwon.Builder builder);

    void configureConfiguration(MarkwonConfiguration configuration);

    void configureSpans(MarkwonSpansFactory.Builder spans);

    void prepare();

    String setPluginName(String name);

    static io.noties.markwon.MarkwonPlugin bridge(AfmPlugin plugin) {
        return new io.noties.markwon.AbstractMarkwonPlugin() {
            @Override
            public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                plugin.configureSpans(builder);
            }

            @Override
            public void beforeRender(Node node) {
                plugin.reset();
            }

            @Override
            public void afterRender(Node node, MarkwonVisitor visitor) {
                plugin.afterRender(visitor, node);
            }

            @Override
            public void beforeSetText(TextView textView, Spanned markdown) {
                plugin.detachScheduler(textView, markdown);
            }

            @Override
            public void afterSetText(TextView textView) {
                plugin.attachScheduler(textView);
            }
        };
    }
}
