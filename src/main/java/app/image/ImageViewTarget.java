/*
 * Glide target that draws a loaded drawable into the view and then hands the view and the drawable
 * to the listener in the request options, if one was set. onLoadStarted adds nothing to Glide's
 * default placeholder handling.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.aihistory.HistoryItemTagBinder;


public final class ImageViewTarget extends com.bumptech.glide.request.target.ImageViewTarget<Drawable> {
    public final ImageView imageView;
    public final ImageRequestOptions options;

    public ImageViewTarget(ImageView imageView, ImageRequestOptions options) {
        super(imageView);
        this.imageView = imageView;
        this.options = options;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    protected final void setResource(Drawable resource) {
        // The request decodes to a Drawable (the target type says so).
        Drawable drawable = (Drawable) resource;
        // The drawable is set before the listener runs, so the listener sees the image already
        // shown.
        setDrawable(drawable);
        HistoryItemTagBinder listener = this.options.listener;
        // A null listener is normal; the image still shows.
        if (listener != null) {
            listener.bindImageTag(this.imageView, drawable);
        }
    }
}
