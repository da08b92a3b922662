/*
 * Glide request listener that consumes neither event. Both callbacks return false, so Glide goes
 * on with its usual handling: it shows the error or fallback drawable on failure, and hands the
 * resource to the target on success.
 */
package app.image;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageRequestListener implements RequestListener<Object> {
    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Object> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
