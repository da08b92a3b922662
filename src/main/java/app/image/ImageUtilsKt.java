package app.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.app.p0_2;

import com.bumptech.glide.Glide;
import com.zenderex.atmosphere.skin.R;

import drawable.DrawableBuilder;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;

import kotlin.jvm.functions.Function1;

public abstract class ImageUtilsKt {
    /**
     * Builds a solid rectangle in image_error_color whose corners use the given radius.
     */
    public static final Drawable createErrorDrawable(float radius) {
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        drawableBuilder.color = ResourceDisplayKt.getColor(R.color.image_error_color, null);
        drawableBuilder.cornerRadius = radius;
        Drawable build = drawableBuilder.build();
        return build;
    }

    public static final Drawable createFallbackDrawable(float radius) {
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        drawableBuilder.color = ResourceDisplayKt.getColor(R.color.image_error_color, null);
        drawableBuilder.cornerRadius = radius;
        Drawable build = drawableBuilder.build();
        return build;
    }

    public static final void loadImage(ImageView imageView, Object url) {
        // A destroyed or finishing activity aborts the load. When no activity is found, loading
        // still goes ahead.
        Activity activity = ViewExtensionsKt.getActivity(imageView.getContext());
        if ((activity != null && activity.isDestroyed()) || (activity != null && activity.isFinishing())) {
            return;
        }
        // A detached view does not start loading now; the work is posted to the view's message
        // queue instead.
        if (!imageView.isAttachedToWindow()) {
            imageView.post(new p0_2(18, imageView, url));
        } else {
            try {
                // Exceptions thrown while starting the load are printed and swallowed, so callers
                // never see them.
                Glide.with(imageView).load(url).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same lifecycle guard as loadImage, but always posts the callback work, even when
     * the view is attached.
     */
    public static final void loadImageFromSource(ImageView imageView, Function1 callback) {
        Activity activity = ViewExtensionsKt.getActivity(imageView.getContext());
        if ((activity != null && activity.isDestroyed()) || (activity != null && activity.isFinishing())) {
            return;
        }
        imageView.post(new p0_2(19, imageView, callback));
    }

}
