package app.image;

import engine.ImageLoadException;

import load.ImageDataSource;

import request.ImageLoadListener;

import target.ImageTarget;

/**
 * Both callbacks return false, so neither a failure nor a ready resource is marked as consumed
 * here.
 */
public final class ImageRequestListener implements ImageLoadListener {
    @Override
    public final boolean onLoadFailed(ImageLoadException exception, Object model, ImageTarget target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
