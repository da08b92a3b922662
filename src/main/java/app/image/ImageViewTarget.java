package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.aihistory.HistoryItemTagBinder;

import target.BaseImageViewTarget;

public final class ImageViewTarget extends BaseImageViewTarget {
    public final ImageView imageView;
    public final ImageRequestOptions options;

    public ImageViewTarget(ImageView imageView, ImageRequestOptions options) {
        super(imageView, 1);
        this.imageView = imageView;
        this.options = options;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void setResource(Object resource) {
        // The cast assumes the request decodes to a Drawable; any other resource type throws
        // ClassCastException.
        Drawable drawable = (Drawable) resource;
        setDrawable(drawable);
        // Tag binding runs only after the drawable is set, and only when the options carry a
        // listener.
        HistoryItemTagBinder listener = this.options.listener;
        if (listener != null) {
            listener.bindImageTag(this.imageView, drawable);
        }
    }
}
