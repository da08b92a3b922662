package app.asyncdrawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import io.noties.markwon.image.DefaultMediaDecoder;
import io.noties.markwon.image.ImagesPlugin;
import io.noties.markwon.image.MediaDecoder;
import io.noties.markwon.image.SchemeHandler;
import io.noties.markwon.image.data.DataUriSchemeHandler;
import io.noties.markwon.image.network.NetworkSchemeHandler;
import io.noties.markwon.image.network.OkHttpNetworkSchemeHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

/**
 * The markdown view's image loading, set up for Markwon's ImagesPlugin (served): its loaders (scheme
 * handlers) by scheme, the decoder, the placeholders by image URL, and the calls network images are
 * fetched through.
 */
public final class AsyncDrawableLoaderBuilder {

    public final MediaDecoder resources;
    public final HashMap loaders = new HashMap(3);
    public final HashMap placeholders = new HashMap(3);
    public Call.Factory callbackFactory;

    public AsyncDrawableLoaderBuilder() {
        Log.d("AsyncDrawableLoader", "AsyncDrawableLoaderBuilder construct");
        // Registration order matters. A key handled by both loaders ends up mapped to
        // NetworkSchemeHandler, because it is added last.
        addLoader(DataUriSchemeHandler.create());
        addLoader(NetworkSchemeHandler.create());
        // Resources.getSystem() gives framework resources only, not this app's resources.
        this.resources = DefaultMediaDecoder.create(Resources.getSystem());
    }

    // Registers the loader under every key it handles
    public final void addLoader(SchemeHandler loader) {
        Iterator iterator = ((Collection) loader.supportedSchemes()).iterator();
        while(iterator.hasNext()) {
            // HashMap.put overwrites any earlier loader registered under the same key.
            this.loaders.put(((String)iterator.next()), loader);
        }
    }

    /** Hands the loaders, the decoder and the placeholders to Markwon's images plugin. */
    public final void configure(ImagesPlugin plugin) {
        if (callbackFactory != null) {
            addLoader(OkHttpNetworkSchemeHandler.create(callbackFactory));
        }
        for (Object loader : loaders.values()) {
            plugin.addSchemeHandler((SchemeHandler) loader);
        }
        plugin.defaultMediaDecoder(resources);
        plugin.placeholderProvider(drawable -> (Drawable) placeholders.get(drawable.getDestination()));
    }
}
