/*
 * Adapts Markwon's ImagesPlugin to this markdown pipeline: the plugin is built only when
 * configure() runs, and each Markwon hook afterwards forwards to it unchanged. So configure() must
 * come first; before it, images is null and any hook throws NullPointerException.
 */
package app.asyncdrawable;

import android.text.Spanned;
import android.widget.TextView;

import app.markdown.core.PluginStage;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.image.ImagesPlugin;

/**
 * The markdown view's images: Markwon's ImagesPlugin (served), set up from loaderBuilder and then by
 * the configure step it is made with, once the view has filled the builder.
 */
public final class ImageRequestBuilder extends AbstractMarkwonPlugin implements PluginStage {
    public final ImagesPlugin.ImagesConfigure imagesConfigure;
    public final AsyncDrawableLoaderBuilder loaderBuilder = new AsyncDrawableLoaderBuilder();
    private ImagesPlugin images;

    public ImageRequestBuilder(ImagesPlugin.ImagesConfigure imagesConfigure) {
        this.imagesConfigure = imagesConfigure;
    }

    @Override // app.markdown.core.PluginStage
    public void configure() {
        // The loader builder's settings go onto the plugin before imagesConfigure's, so the latter
        // wins wherever both set the same option.
        images = ImagesPlugin.create(plugin -> {
            loaderBuilder.configure(plugin);
            imagesConfigure.configureImages(plugin);
        });
    }

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
        // Each hook hands its arguments straight to the wrapped plugin, which registers image
        // handling and drives loads around setText.
        images.configureConfiguration(builder);
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        images.configureSpansFactory(builder);
    }

    @Override
    public void beforeSetText(TextView textView, Spanned markdown) {
        images.beforeSetText(textView, markdown);
    }

    @Override
    public void afterSetText(TextView textView) {
        images.afterSetText(textView);
    }
}
