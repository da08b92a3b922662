/*
 * Loads one image for text spans at most once at a time: load registers the target and, unless a
 * load is running or done, starts a download on a pool thread. The result is posted to the main
 * thread, where ready stores it under the instance lock and tells the registered targets only if
 * decoding worked.
 */
package spanimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One image that text spans draw: loaded once from its URL off the main thread and scaled to its size;
 * the targets waiting for it (cache, by their hashCode) are told on the main thread.
 */
public final class SpanDrawable {
    private static final ExecutorService loads = Executors.newCachedThreadPool();

    public final String url;
    public final int width;
    public final int height;
    /**
     * Keyed by the target's hashCode, so a target with an equal hash replaces the earlier one;
     * SpanImageCache.cleanUp drops this image once the map is empty.
     */
    public final Map<Integer, SpanImageTarget> cache = new HashMap<>();
    public volatile Drawable drawable;
    private boolean loading;

    public SpanDrawable(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public synchronized void load(Context context, SpanImageTarget target) {
        cache.put(target.hashCode(), target);
        // After a failed load, drawable is still null and loading is false, so the next call tries
        // again.
        if (loading || drawable != null) {
            return;
        }
        loading = true;
        // The background task keeps only the application context, not the one passed in.
        Context app = context.getApplicationContext();
        loads.execute(() -> {
            Drawable loaded = null;
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // Scaled to exactly width x height, whatever the source's aspect ratio.
                    loaded = new BitmapDrawable(app.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
                    loaded.setBounds(0, 0, width, height);
                }
            } catch (Exception e) {
                Log.w("SpanDrawable", "no image at " + url, e);
            }
            Drawable result = loaded;
            // Posted so that ready, and the targets' setText calls, run on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> ready(result));
        });
    }

    private void ready(Drawable result) {
        ArrayList<SpanImageTarget> targets;
        synchronized (this) {
            loading = false;
            drawable = result;
            targets = new ArrayList<>(cache.values());
        }
        // On failure the targets are not called and stay registered.
        if (result != null) {
            for (SpanImageTarget target : targets) {
                target.onImageReady();
            }
        }
    }
}
