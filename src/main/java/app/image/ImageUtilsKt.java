/*
 * Starts Glide image loads into an ImageView and builds rounded, single-color drawables for error
 * or fallback use. Both load paths do nothing when the view's activity is destroyed or finishing.
 * loadImage loads a model directly and defers through post while the view is detached.
 * loadImageFromSource always posts. It then lets a callback fill an ImageRequestOptions, which
 * load turns into a configured request delivered to ImageViewTarget.
 */
package app.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenderex.atmosphere.skin.R;

import app.drawable.DrawableBuilder;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;

import java.io.File;

import kotlin.jvm.functions.Function1;

public abstract class ImageUtilsKt {
    /**
     * Fills a drawable with the image error color and rounds its corners by radius pixels.
     */
    public static final Drawable createErrorDrawable(int radius) {
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        drawableBuilder.setColor(ResourceDisplayKt.getColor(R.color.image_error_color, null));
        drawableBuilder.cornerRadius = radius;
        Drawable build = drawableBuilder.build();
        return build;
    }

    /**
     * Builds the same drawable as createErrorDrawable, with the same color resource and radius.
     */
    public static final Drawable createFallbackDrawable(int radius) {
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        drawableBuilder.setColor(ResourceDisplayKt.getColor(R.color.image_error_color, null));
        drawableBuilder.cornerRadius = radius;
        Drawable build = drawableBuilder.build();
        return build;
    }

    public static final void loadImage(ImageView imageView, Object url) {
        Activity activity = ViewExtensionsKt.getActivity(imageView.getContext());
        // A context that resolves to no activity does not block the load; only a dying activity
        // does.
        if ((activity != null && activity.isDestroyed()) || (activity != null && activity.isFinishing())) {
            return;
        }
        // A detached view gets the load posted to its message queue instead of started now;
        // exceptions are caught only on the direct path below.
        if (!imageView.isAttachedToWindow()) {
            imageView.post(() -> Glide.with(imageView).load(url).into(imageView));
        } else {
            try {
                Glide.with(imageView).load(url).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback runs later, inside the posted load, not during this call.
     */
    public static final void loadImageFromSource(ImageView imageView, Function1<? super ImageRequestOptions, ?> callback) {
        Activity activity = ViewExtensionsKt.getActivity(imageView.getContext());
        if ((activity != null && activity.isDestroyed()) || (activity != null && activity.isFinishing())) {
            return;
        }
        // Posted even when the view is attached, so the options are built and the request starts
        // on a later pass of the view's queue.
        imageView.post(() -> load(imageView, callback));
    }

    /**
     * The callback fills the options: placeholder is the source (a url, a resource id or an
     * ImageFileSource), error and fallback are a drawable or a resource id.
     */
    private static void load(ImageView imageView, Function1<? super ImageRequestOptions, ?> callback) {
        // A fresh options object per load, so values from one call never leak into another.
        ImageRequestOptions options = new ImageRequestOptions();
        callback.invoke(options);
        // An ImageFileSource is unwrapped to a File so that Glide reads from disk; any other
        // value, including null, goes to Glide as is.
        Object source = options.placeholder instanceof ImageFileSource ? new File(((ImageFileSource) options.placeholder).path) : options.placeholder;
        RequestBuilder<Drawable> request = Glide.with(imageView).load(source);
        // Values of any other type, null included, leave Glide's default error handling in place.
        if (options.error instanceof Drawable) {
            request = request.error((Drawable) options.error);
        } else if (options.error instanceof Integer) {
            request = request.error(((Integer) options.error).intValue());
        }
        if (options.fallback instanceof Drawable) {
            request = request.fallback((Drawable) options.fallback);
        } else if (options.fallback instanceof Integer) {
            request = request.fallback(((Integer) options.fallback).intValue());
        }
        if (options.centerCrop) {
            request = request.centerCrop();
        }
        // One radius rounds all four corners equally; zero or a negative value skips the
        // transform.
        if (options.radius > 0) {
            float radius = options.radius;
            request = request.transform(new RoundedCornersTransformation(radius, radius, radius, radius));
        }
        // A missing dimension copies the other: width 200 and height 0 give override(200, 200);
        // when both are zero there is no override.
        if (options.width > 0 || options.height > 0) {
            request = request.override(options.width > 0 ? options.width : options.height, options.height > 0 ? options.height : options.width);
        }
        // skipMemoryCache is always applied, false unless set; the custom target shows the result
        // and then notifies options.listener.
        request.skipMemoryCache(options.skipMemoryCache).into(new ImageViewTarget(imageView, options));
    }
}
